/*
 * Gives the passcode handler its attempt counter, lockout limits, unlock flag, settings, history
 * store, policies and a metadata lookup, so the handler keeps no counter state of its own.
 */
package app.login.passcode;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.activity.LoginSettingsHelper;
import app.activity.PasscodePolicy2;
import d.a.e0.u.passcode.PasscodeHistoryStore;
import com.lanrilor.sdk.profile.PasscodePolicy;

public interface PasscodeChainContext {
    int getAttemptCount();
    void setAttempts(int attempts);
    int getStatus();
    int getLockoutLimit();
    boolean isPasscodeSet();
    int getMaxAttempts();
    void setUnlocked(boolean isUnlocked);
    int getLockoutDuration();
    LoginSettingsHelper getSettings();
    PasscodeHistoryStore getTokenStore();
    PasscodePolicy getPasscodePolicy();
    PasscodePolicy2 getSecurityConfig();
    AuthMetaData loadMetaData(char []passcode, int expectedCode);
}
