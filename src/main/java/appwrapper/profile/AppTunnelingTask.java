/*
 * Runs one app tunneling setting as a task. A tag ending in "mag_retry_cp" starts a certificate
 * update with the trimmed value, and any other tag retries applying the trimmed value under a mode
 * number derived from the stored mode.
 */
package appwrapper.profile;

import com.lanrilor.agent.profile.group.appwrapnsdk.AppWrapperAndSDKAppTunnelingPolicyProfileGroup;

/**
 * Applies a single app tunneling setting when run.
 */
public class AppTunnelingTask implements Runnable {
    public final String tag;
    public final String value;
    public final int mode;

    public AppTunnelingTask(final String tag, final String value, final int mode) {
        this.tag = tag;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        AppWrapperAndSDKAppTunnelingPolicyProfileGroup appTunneling = new AppWrapperAndSDKAppTunnelingPolicyProfileGroup();
        if (tag.endsWith("mag_retry_cp")) {
            appTunneling.updateCertificateAsync(value.trim());
        } else {
            // Only the last decimal digit of mode counts, raised by one: mode 23 gives 4 and mode
            // 9 gives 10, while a negative mode such as -7 gives -6 because Java's remainder keeps
            // the sign.
            appTunneling.retryApply((mode % 10) + 1, value.trim());
        }
    }

}
