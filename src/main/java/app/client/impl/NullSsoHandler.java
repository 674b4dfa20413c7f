/*
 * Implements SecureSessionController as a session that stays unlocked and has no passcode.
 * Enabling, key verification and both unlock overloads return false, lock does nothing, and the
 * passcode mode is UNKNOWN. Only getPasscodePolicy does real work, reading the stored policy for
 * the app's non-branded package.
 */
package app.client.impl;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.sdk.sso.SSOConstants;

import app.auth.ext.SessionListener;
import app.client.api.SecureSessionController;
import app.sso.PasscodePolicy2;
import app.sso.SSOUtility;

public class NullSsoHandler implements SecureSessionController {
    @Override
    public boolean setEnabled(boolean enabled) {
        return false;
    }

    @Override
    public boolean isUnlocked() {
        // Reports unlocked no matter which lock or unlock calls came before, since no state is
        // kept.
        return true;
    }

    @Override
    public boolean isPasscodeSet() {
        return false;
    }

    @Override
    public PasscodePolicy2 getPasscodePolicy() {
        // Fetches the stored policy on each call through the SSO utility instance, keyed by the
        // non-branded package name.
        return SSOUtility.ensureInstance().getStoredPasscodePolicy(AfwApp.getAppContext().getNonBrandedAppPackageName());
    }

    @Override
    public boolean verifyKey(byte[] passcode) {
        // Rejects every passcode without reading its bytes.
        return false;
    }

    @Override
    public boolean supportsMode(int passcodePolicyKey) {
        return false;
    }

    @Override
    public SSOConstants.SSOPasscodeMode getPasscodeMode() {
        return SSOConstants.SSOPasscodeMode.UNKNOWN;
    }

    @Override
    public void lock() {
    }

    @Override
    public boolean unlock(Context context, byte[] passcode, boolean lockOnBackground, boolean resetFailedAttempts, SessionListener sessionListener) {
        return false;
    }

    @Override
    public boolean unlock(AfwApp application, byte[] passcode) {
        return false;
    }

    @Override
    public boolean isNetworkRequired(boolean changing) {
        return false;
    }

    @Override
    public boolean hasUserPin() {
        return false;
    }

    @Override
    public boolean isTokenBasedEnrollment() {
        return false;
    }

    @Override
    public boolean isUnifiedPinEnabled() {
        return false;
    }

    @Override
    public boolean isPasscodeInHistory(Context context, byte[] passcode) {
        return false;
    }
}
