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

/**
 * Reads passcode state through the settings helper built from the active token, so most answers
 * follow whichever token is current.
 */
public class PasscodeManager implements PasscodeChainContext {

    public Context context;
    public PasscodeHistoryStore history;
    public PasscodePolicy2 policy;

    public PasscodeManager(Context context) {
        this.context = context;
    }

    @Override
    public int getAuthType() {
        return getSettings().getAuthType();
    }

    @Override
    public AuthMetaData loadMetaData(char[] passcode, int authType) {
        return getSettings().createAuthMetaData(passcode, authType);
    }

    @Override
    public void setOfflineAttempts(int count) {
        getSettings().setOfflineAttempts(count);
    }

    @Override
    public void setUserAuthenticated(boolean isAuthenticated) {
        getSettings().setUserAuthenticated(isAuthenticated);
        if (isAuthenticated) {
            getSettings().setLastUserAuthTime(TokenUtil.currentUtcMillis(), true);
        }
    }

    @Override
    public LoginSettingsHelper getSettings() {
        // Rebuilt on every call from the current token, so a token change takes effect on the next
        // call.
        return LoginSettingsHelper.getOrCreate(getActiveToken(), getConfigProvider(), context);
    }

    @Override
    public PasscodePolicy2 getSecurityConfig() {
        // Cached after the first read; later policy changes in settings are not seen by this
        // instance.
        if (this.policy == null) {
            this.policy = getSettings().getPasscodePolicy();
        }
        return policy;
    }

    @Override
    public int getBiometricsStatus() {
        // Comes from the policy's passcode mode, not from the settings biometric mode.
        return getSecurityConfig().getPasscodeMode();
    }

    @Override
    public int getDeviceLockStatus() {
        // Reads the settings biometric mode, not a device lock flag.
        return getSettings().getBiometricMode();
    }

    @Override
    public boolean isAuthSet() {
        return getSettings().isPasscodeSet();
    }

    @Override
    public int getOfflineAttempts() {
        return getSettings().getOfflineAttempts();
    }

    @Override
    public PasscodeDetails getPasscodeDetails() {
        return getSettings().getPasscodeDetails();
    }

    @Override
    public PasscodeHistoryStore getPasscodeHistoryStore() {
        // Cached on first use like the policy, so one store instance serves this manager.
        if (history == null) {
            history = getSettings().getPasscodeHistoryManager();
        }
        return history;
    }

    @Override
    public int getMaxFailedAttempts() {
        return getSecurityConfig().getMaxFailedAttempts();
    }

    public SettingsProvider getConfigProvider() {
        return SdkContextHolder.getContext().getSettingsProvider();
    }

    /**
     * The context must implement UnifiedPinProvider or the cast throws. Uses the passcode token,
     * then the fallback token; may still return null.
     */
    public final TokenData getActiveToken() {
        TokenData passcodeToken = ((UnifiedPinProvider)context).getTokenStorage().getPasscodeToken();
        if (passcodeToken == null) {
            passcodeToken = ((UnifiedPinProvider)context).getTokenStorage().getFallbackToken();
        }
        return passcodeToken;
    }

}
