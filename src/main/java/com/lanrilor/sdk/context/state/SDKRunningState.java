package com.lanrilor.sdk.context.state;

/**
 * SDKRunningState is the enum which defines various states at which SDK can be in.
 */

public enum SDKRunningState {
    /**
     * Declared order matters to any code that relies on ordinal values, so add new states at the
     * end.
     */
    REFRESH_HMAC,
    USER_LOGIN,
    NORMAL,
    INVALID_SYSTEM_TIME;

    /**
     * Callback to listen to the {@link SDKRunningState} changes.
     */

    public interface StateChangeListener {
        /**
         * Called when state transition happen from oldState to newState.
         *
         * @param oldState Existing state which is before
         * @param newState New state which has changed.
         */
        void onStateChanged(SDKRunningState oldState, SDKRunningState newState);
    }
}
