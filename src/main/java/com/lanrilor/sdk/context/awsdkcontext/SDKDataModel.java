package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.auth.channel.TokenData;
import app.core.services.DeviceServicesResponse;
import app.sdk.context.KeyMaterial;
import app.core.sdk.context.login.sso.SsoState;
import app.core.sdk.context.login.steps.AuthStep;

import java.util.concurrent.TimeUnit;

/**
 * Data model holding the SDK's stored settings and state.
 */
public interface SDKDataModel extends KeyMaterial {
    /**
     * True when the model holds changes that have not yet been written back to storage.
     */
    boolean isDirty();

    String getUsername();

    boolean isEnrolled();

    FetchEulaMessage.EulaContent getEulaInfo();

    int getVersion();

    int getStoredVersion();

    String getAuthToken();

    boolean isRegistered();

    int getPort();

    boolean isPasscodeSet();

    String getCookie();

    boolean isFirstLaunch();

    boolean isSharedDevice();

    boolean isSsoActive();

    Pair<String, String> getSessionInfo();

    int getRetryCount();

    boolean isManaged();

    boolean isCompliant();

    AuthStep.StepListener getAuthConfig();

    String getHostname();

    MDMStatusV1Message.Response.ManagedBy getManagedBy();

    TokenData getTokenData();

    boolean isDebugMode();

    int getTimeout();

    /**
     * Parses the first length characters of data into auth metadata; callers own the array and may
     * clear it afterwards.
     */
    AuthMetaData parseAuthMetaData(char[] data, int length);

    /**
     * Reads a stored preference value.
     */
    Object getPreference(String key, CharSequence defaultValue);

    void setTimestamp(long timestamp);

    void setEulaInfo(FetchEulaMessage.EulaContent eulaInfo);

    void setManagedBy(MDMStatusV1Message.Response.ManagedBy managedBy);

    void setServerSource(ServerSource source);

    void setClearReason(ClearReasonCode reason);

    void setAuthConfig(AuthStep.StepListener listener);

    void setSsoStatus(SsoState state);

    void setUsername(String username);

    void setSessionInfo(String first, String second);

    void setManaged(boolean managed);

    void setFlags(boolean ready, boolean locked);

    /**
     * Takes the passcode as a char array so the caller can wipe it after use instead of leaving it
     * in an immutable string.
     */
    void setPasscode(char[] passcode);

    boolean canRegister(Context context);

    /**
     * AppLock feature (For third party app lock)
     */
    boolean isValidWithin(String key, long duration, TimeUnit timeUnit);

    /**
     * Returns key material for the given index; callers should clear the returned array once done.
     */
    char[] getKey(int index);

    DeviceServicesResponse getDeviceServiceConfig();

    void setPort(int port);

    void setLastUpdate(long lastUpdate);

    void setCookie(String cookie);

    void setSsoEnabled(boolean ssoEnabled);

    boolean isAppInstalled(Context context);

    String getServerUrl();

    void setTimeout(int timeout);

    void setHostname(String hostname);

    void setEnabled(boolean enabled);

    boolean isSsoSupported(Context context);

    SsoState getSsoStatus();

    void setRetryCount(int retryCount);

    void setServerUrl(String serverUrl);

    void setCompliant(boolean compliant);

    int getPrefVersion();

    void setVersion(int version);

    void setDeviceId(String deviceId);

    void setDebugMode(boolean debugMode);

    int getFailedAttempts();

    void setGroupId(String groupId);

    void setSetupComplete(boolean setupComplete);

    void setAccountId(String accountId);

    void setLockedState(boolean locked);

    boolean isSsoEnabled();

    String getConsoleVersion();

    String getGroupId();

    SharedPreferences getStorage();

    void refresh();

    void setConsoleVersion(String consoleVersion);

    void setRefreshRequired(boolean refreshRequired);

    long getExpiryTime();

    void setSecretValue(String secretValue);

    void setPasscodeSet(boolean passcodeSet);

    String getDeviceUid();

    void setCertificate(String certData);

    void setFirstLaunch(boolean firstLaunch);

    ServerSource getServerSource();

    void setToken(String token);

    String getAccountId();

    boolean isLocked();

    long getLastUpdate();

    /**
     * Removes every stored value, unlike reset, which may keep some state.
     */
    void clearAll();

    boolean isRefreshRequired();

    int getAuthenticationType();

    char[] getPasscode();

    boolean isHmacValid();

    boolean isChannelOpen();

    boolean isReenrollRequired();

    boolean isPasscodeRequired();

    long getTokenExpiry();

    boolean isAnchorApp();

    boolean isSetupComplete();

    void reset();

    /**
     * Records where the server details came from: another app's channel, user entry, the anchor
     * app, or unknown.
     */
    enum ServerSource {
        CHANNEL,
        USER_INPUT,
        ANCHOR,
        UNKNOWN
    }
}
