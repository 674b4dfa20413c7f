/*
 * Supplies passcode settings, policy, attempt counts and history to the passcode chain by reading
 * from a LoginSettingsHelper. Each settings call looks that helper up again with the active token,
 * the SDK preferences provider and the context. The policy and the history store are cached on
 * first use and kept for this object's lifetime. The context must implement UnifiedPinProvider,
 * because the token lookup casts it.
 */
package d.a.e0.u.passcode;

import android.content.Context;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;

import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.auth.token.TokenUtil;
import app.activity.LoginSettingsHelper;
import app.activity.PasscodePolicy2;
import app.sdk.settings.SettingsProvider;
import app.sdk.context.SdkContextHolder;
import app.login.passcode.PasscodeChainContext;
import com.lanrilor.sdk.profile.PasscodePolicy;

public class PasscodeManager implements PasscodeChainContext {

    public Context context;
    public PasscodeHistoryStore history;
    public PasscodePolicy2 policy;

    public PasscodeManager(Context context) {
        this.context = context;
    }

    @Override
    public int getStatus() {
        return getSettings().getAuthType();
    }

    @Override
    public AuthMetaData loadMetaData(char[] passcode, int authType) {
        return getSettings().createAuthMetaData(passcode, authType);
    }

    @Override
    public void setAttempts(int count) {
        getSettings().setOfflineAttempts(count);
    }

    @Override
    public void setUnlocked(boolean isAuthenticated) {
        getSettings().setUserAuthenticated(isAuthenticated);
        // The last-auth time is written only on a successful unlock; locking leaves it untouched.
        if (isAuthenticated) {
            getSettings().setLastUserAuthTime(TokenUtil.currentUtcMillis(), true);
        }
    }

    @Override
    public LoginSettingsHelper getSettings() {
        // Most methods here call this, and it re-reads the active token and the preferences
        // provider on each call.
        return LoginSettingsHelper.getOrCreate(getActiveToken(), getConfigProvider(), context);
    }

    @Override
    public PasscodePolicy2 getSecurityConfig() {
        // Loaded once, so later changes to the stored policy are not seen by this instance.
        if (this.policy == null) {
            this.policy = getSettings().getPasscodePolicy();
        }
        return policy;
    }

    /**
     * Reads the mode from the policy, whereas getDeviceLockStatus reads the biometric mode from
     * the settings.
     */
    public int getBiometricsStatus() {
        return getSecurityConfig().getPasscodeMode();
    }

    public int getDeviceLockStatus() {
        return getSettings().getBiometricMode();
    }

    @Override
    public boolean isPasscodeSet() {
        return getSettings().isPasscodeSet();
    }

    @Override
    public int getAttemptCount() {
        return getSettings().getOfflineAttempts();
    }

    /**
     * The policy that the passcode must meet: this app's own passcode settings, so its complexity is
     * the passcode mode that validation applies.
     */
    @Override
    public PasscodePolicy getPasscodePolicy() {
        PasscodePolicy2 settings = getSecurityConfig();
        PasscodePolicy passcodePolicy = new PasscodePolicy();
        // Required only when the authentication type is 1; a new policy object is built on every
        // call.
        passcodePolicy.setPasscodeRequired(settings.getAuthenticationType() == 1);
        passcodePolicy.setPasscodeComplexity(settings.getPasscodeMode());
        passcodePolicy.setMinPasscodeLength(settings.getMinPasscodeLength());
        passcodePolicy.setMinComplexChars(settings.getMinComplexChars());
        passcodePolicy.setPasscodeHistory(settings.getPasscodeHistoryLimit());
        // The maximum age is a long and is narrowed to int here.
        passcodePolicy.setMaxPasscodeAge((int) settings.getMaxPasscodeAge());
        return passcodePolicy;
    }

    @Override
    public PasscodeHistoryStore getTokenStore() {
        if (history == null) {
            // Cached like the policy, so later calls return the same store object.
            history = getSettings().getPasscodeHistoryManager();
        }
        return history;
    }

    @Override
    public int getMaxAttempts() {
        return getSecurityConfig().getMaxFailedAttempts();
    }

    /** Failed attempts allowed before the lockout (the policy's maximum). */
    @Override
    public int getLockoutLimit() {
        return getMaxAttempts();
    }

    /** This app keeps no timed lockout: a locked-out user must sign in again. */
    @Override
    public int getLockoutDuration() {
        return 0;
    }

    public SettingsProvider getConfigProvider() {
        // Taken from the SDK context holder, not from this manager's context.
        return SdkContextHolder.getContext().getPreferencesProvider();
    }

    /**
     * The context must implement UnifiedPinProvider or the cast throws. Uses the current token,
     * then the one the token store holds without waiting; may still return null.
     */
    public final TokenData getActiveToken() {
        TokenData passcodeToken = ((UnifiedPinProvider)context).getTokenStorage().getToken();
        if (passcodeToken == null) {
            passcodeToken = ((UnifiedPinProvider)context).getTokenStorage().peekToken();
        }
        return passcodeToken;
    }

}
