/*
 * Callback for a profile policy result: it can adjust the result code, report whether it took
 * charge, and learn when processing is done.
 */
package app.wifi.policy;

import app.profile2.ProfileGroup;

public interface PolicyCallback {
    /**
     * Shared do-nothing callback: it returns the result unchanged, says it did not handle it, and
     * ignores completion.
     */
    PolicyCallback NO_OP = new PolicyCallback() {
        @Override
        public int handleResult(ProfileGroup profile, int result) {
            return result;
        }

        @Override
        public void onComplete() {
            // no-op
        }

        @Override
        public boolean isHandled() {
            return false;
        }
    };

    int handleResult(ProfileGroup profile, int result);

    boolean isHandled();

    void onComplete();
}
