/*
 * Declares the stored SDK settings and state that the rest of the SDK reads and writes:
 * authentication mode and type, EULA state, hostname and server source, session and token data,
 * passcode and offline counters, and device and account identifiers. It adds these on top of
 * KeyMaterial. Most values come as a getter plus a setter of the same type. putPendingSetting
 * stages values, and flushPendingSettings reports with a boolean. getStorage hands out the
 * underlying SharedPreferences, and reset and refresh act on the whole model rather than on one
 * value.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.auth.channel.TokenData;
import app.activity.LoginSettingsHelper;
import app.sdk.context.KeyMaterial;
import app.sdk.model.StringPair;
import app.context.handlers.HandlerChain;

import java.util.concurrent.TimeUnit;

/**
 * Data model holding the SDK's stored settings and state.
 */
public interface SDKDataModel extends KeyMaterial {
    boolean isEulaRequired();

    String getAuthenticationMode();

    boolean isTokenAuthRequired();

    FetchEulaMessage.EulaContent getEulaInfo();

    int getMaxFailedAttempts();

    int getFrameworkVersion();

    String getHostname();

    boolean isRotationRequired();

    int getCurrentStep();

    boolean isDebugMode();

    String getEmail();

    boolean isInitialized();

    boolean flushPendingSettings();

    boolean isUserLoggedIn();

    /**
     * Both values come back as one androidx Pair of strings, while setSessionInfo takes the same
     * two strings as separate arguments, so implementations fix which one lands in first and which
     * in second.
     */
    Pair<String, String> getSessionInfo();

    int getStepCount();

    boolean isEulaCheckDue();

    boolean isPasscodeAuthType();

    HandlerChain.StepListener getAuthConfig();

    String getOpdataUuid();

    MDMStatusV1Message.Response.ManagedBy getManagedBy();

    TokenData getTokenData();

    boolean hasSdkSettings();

    int getAuthType();

    AuthMetaData parseAuthMetaData(char[] resetPin, int entryCode);

    /**
     * Stages a setting that is written to storage by flushPendingSettings; returns the value it replaces.
     */
    Object putPendingSetting(String key, CharSequence value);

    void setUserId(long value);

    void setEulaInfo(FetchEulaMessage.EulaContent eula);

    void setManagedBy(MDMStatusV1Message.Response.ManagedBy managedBy);

    void setServerSource(ServerSource source);

    void setClearReason(ClearReasonCode code);

    void setAuthConfig(HandlerChain.StepListener listener);

    void setSupportInfo(StringPair pair);

    void setUsername(String value);

    void setSessionInfo(String secret1, String secret2);

    void setRememberMe(boolean value);

    void setFlags(boolean authenticated, boolean forceAuthStateSave);

    /**
     * The passcode goes in as a char array and getPassword hands back a char array, so callers
     * work with a mutable buffer rather than an immutable String.
     */
    void setPassword(char[] newPasscode);

    boolean isCommonIdentityEnabled(Context context);

    /**
     * AppLock feature (For third party app lock): true when the key was never refreshed or its
     * last refresh is older than the duration.
     */
    boolean isRefreshDue(String key, long period, TimeUnit unit);

    char[] getKey(int keyType);

    LoginSettingsHelper getLoginSettings();

    void setOfflineAttempts(int retryCount);

    void setNetworkDisconnectTime(long value);

    void saveSdkSettings(String settings);

    void setCurrentSsoStatus(boolean value);

    boolean canRegister(Context context);

    String getUsername();

    void setCurrentStep(int errorCode);

    void setHostname(String value);

    void setDebugMode(boolean value);

    boolean isDeviceUidInitialized(Context context);

    StringPair getSupportInfo();

    void setFrameworkVersion(int value);

    void setAuthenticationMode(String mode);

    void setInitialized(boolean initialized);

    int getBiometricMode();

    void setStepCount(int value);

    void setEmail(String value);

    void setEulaRequired(boolean value);

    int getSavedAuthType();

    void saveAppSettings(String auth);

    void setAutoLogin(boolean autoLogin);

    void setAccountId(String value);

    void setLockedState(boolean value);

    boolean isSsoEnabled();

    String getConsoleVersion();

    String getGroupId();

    /**
     * Exposes the Android SharedPreferences object itself, so callers can read or write keys
     * beyond the typed accessors declared here.
     */
    SharedPreferences getStorage();

    void refresh();

    void saveOpdataUuid(String token);

    void setRefreshRequired(boolean value);

    long getPasscodeTimeout();

    void markRefreshed(String key);

    void setUserLoggedIn(boolean loggedIn);

    String getDeviceUid();

    void setDeviceId(String uuid);

    void setPinRotateKey(boolean value);

    ServerSource getServerSource();

    void setGroupId(String value);

    String getAccountId();

    boolean hasHmacToken();

    long getNetworkDisconnectTime();

    void markEulaChecked();

    boolean isAuthenticated();

    int getOfflineAttempts();

    char[] getPassword();

    boolean isReenrollRequired();

    boolean isAuthRequired();

    boolean isAutoLogin();

    boolean isAuthTypeDisabled();

    long getUserId();

    boolean resetServerDetails();

    boolean isSetupComplete();

    void reset();

    /**
     * The four values that setServerSource accepts and getServerSource returns.
     */
    enum ServerSource {
        CHANNEL,
        USER_INPUT,
        ANCHOR,
        UNKNOWN
    }
}
