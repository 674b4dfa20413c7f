/*
 * Receives the PrivacyResult that PrivacyManager2.notifyResult passes back.
 */
package app.privacy;

public abstract class PrivacyCallback {
    public abstract void onResult(PrivacyResult result);
}
