package app.client.api;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.sso.SSOConstants;

import app.auth.ext.SessionListener;
import app.sso.PasscodePolicy2;

/**
 * Passcode-protected session control. Passcodes are passed as raw byte arrays.
 */
public interface SecureSessionController {

    boolean isUnlocked();
    boolean supportsMode(int mode);
    /**
     * The flags choose whether to relock in the background and whether to reset the failed-attempt
     * count.
     */
    boolean unlock(Context context, byte[] passcode, boolean lockOnBackground, boolean resetFailedAttempts, SessionListener callback);
    boolean unlock(AfwApp afw, byte[] passcode);
    boolean setEnabled(boolean lockNow);
    boolean verifyKey(byte[] passcode);
    void lock();
    PasscodePolicy2 getPasscodePolicy();
    boolean isPasscodeSet();
    SSOConstants.SSOPasscodeMode getPasscodeMode();
    /** Whether setting or changing the passcode needs the console (online validation). */
    boolean isNetworkRequired(boolean changing);
    /** Whether the user has a PIN of their own (not only an app-generated one). */
    boolean hasUserPin();
    /** Whether the device enrolled with a token rather than user credentials. */
    boolean isTokenBasedEnrollment();
    /** Whether one passcode serves all the managed apps (unified PIN). */
    boolean isUnifiedPinEnabled();
    /** Whether the passcode is among the recent ones that the policy forbids reusing. */
    boolean isPasscodeInHistory(Context context, byte[] passcode);
}
