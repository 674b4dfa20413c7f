/*
 * Backs the SDK data model with the SDK context's default SharedPreferences, with a few values
 * held only in instance fields and the two HMAC tokens cached in static fields guarded by
 * hmacLock. Several setters check the SDK context state: while it is IDLE they stage values in the
 * static pendingSettings map instead of writing them, and flushPendingSettings() later writes the
 * staged entries, encrypting the token and protected keys at that point. Reads that can see staged
 * data (EULA, SDK settings, SSO) check pendingSettings first. Token getters load and decrypt from
 * storage through the context's CryptoStore only when the cached array is all zero. Login policy
 * questions are answered by the LoginSettingsHelper that getLoginSettings() resolves for the
 * current token.
 */
package app.login.passcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.activity.Credentials;
import app.activity.LoginSettingsHelper;
import app.auth.channel.UnifiedPinProvider;
import escrow.data.TokenRecord;
import app.auth.token.TokenData;
import app.auth.token.TokenUtil;
import app.crypto.CryptoStore;
import d.a.keyguard.KeyGuard;
import app.appwrapper2.AppMetaData;
import app.sdk.context.SdkContextHolder;
import app.context.handlers.HandlerChain;
import app.sdk.model.StringPair;
import app.p2p.DataChannel;
import app.sdk.settings.SettingsProvider;
import app.util2.ArrayUtils2;
import app.util2.ByteArrayUtils;
import app.util2.ByteConverter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An implementation of the data model that the LanriLor SDK Context must communicate with.
 */
public class SdkDataModelImpl implements SDKDataModel
{
    /**
     * Static cache shared by every instance: getSecret() fills it from storage, setSecret(byte[])
     * replaces it, and flushPendingSettings() encrypts whatever array it holds at flush time.
     */
    public static byte[] applicationHmacToken;
    /**
     * Static cache for the master token, loaded by getMasterHmacToken() and replaced by
     * setMasterHmacToken(byte[], long).
     */
    public static byte[] masterHmacToken;
    /**
     * Set only by setMasterHmacToken(byte[], long) and never read back from storage here, so after
     * a restart it reads 0 until a setter runs.
     */
    public static long masterHmacTokenTimestamp;
    /**
     * Lock shared by all instances, guarding the static HMAC tokens.
     *
     * @see #masterHmacToken
     * @see #applicationHmacToken
     */
    public static final Object hmacLock = new Object();
    /**
     * Settings staged while the SDK context is IDLE are held here and written to storage by flushPendingSettings().
     * The map is static, so every instance shares it.
     */
    public static Map<String, CharSequence> pendingSettings = new ConcurrentHashMap<>();
    /**
     * Exposed through getStepCount() and setStepCount(int); kept in memory only and not cleared by
     * reset().
     */
    public int state = 0;
    public Context context;
    /**
     * Backs getCurrentStep() and setCurrentStep(int); kept in memory only and not cleared by
     * reset().
     */
    public int lastErrorCode = 0;
    /**
     * Set by setSessionInfo(String, String), returned by getSessionInfo() and set to null by
     * reset().
     */
    public Pair<String, String> identityPair = null;
    public HandlerChain.StepListener sessionState;
    /**
     * In-memory id set by setDeviceId(String) and returned by getOpdataUuid(); the stored
     * "opdata_uuid" read by getDeviceUid() is a separate value.
     */
    public String opdataUuid = null;
    public boolean autoLogin;
    public boolean debugMode = false;
    /**
     * Keys that flushPendingSettings() encrypts before writing; setPassword(char[]) stages its
     * value under this key.
     */
    public List<String> protectedKeys = Arrays.asList("groupuserid");

    public SdkDataModelImpl()
    {
        // Takes the context from the current SDK context, so that holder must already be set when
        // this constructor runs.
        context = SdkContextHolder.getContext().getContext();
    }

    public SdkDataModelImpl(Context context)
    {
        // Keeps the application context rather than the given one; getLoginSettings() casts this
        // stored context to UnifiedPinProvider.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isEulaRequired()
    {
        return getStorage().getBoolean("isEulaRequired", false);
    }

    /**
     * Returns the stored authentication mode.
     */
    @Override
    public String getAuthenticationMode()
    {
        return getStorage().getString("authentication_mode", "");
    }

    @Override
    public boolean isTokenAuthRequired()
    {
        return getLoginSettings().isTokenAuthRequired();
    }

    @Override
    public FetchEulaMessage.EulaContent getEulaInfo()
    {
        // A staged EULA takes precedence over the stored one. An empty value or JSON that fails to
        // parse yields null, so callers must handle a null result.
        FetchEulaMessage.EulaContent content = null;
        CharSequence eulaInfo = "";
        if (pendingSettings.containsKey("eulaResponseJson"))
        {
            eulaInfo = pendingSettings.get("eulaResponseJson");
        }
        else
        {
            eulaInfo = getStorage().getString("eulaResponseJson", "");
        }
        try
        {
            if (!TextUtils.isEmpty(eulaInfo))
            {
                content = new FetchEulaMessage.EulaContent(new JSONObject(eulaInfo.toString()));
            }
        }
        catch (JSONException e)
        {
        }
        return content;
    }

    @Override
    public int getMaxFailedAttempts()
    {
        return getLoginSettings().getMaxFailedAttempts();
    }

    @Override
    public int getFrameworkVersion()
    {
        return getStorage().getInt("Current_framework_version", 0);
    }

    @Override
    public String getHostname()
    {
        return getStorage().getString("host", "");
    }

    /**
     * Example: with SSO enabled and current_sso_status false the result is true whatever
     * unifiedPinRotateKey holds; with SSO disabled only unifiedPinRotateKey decides.
     */
    @Override
    public boolean isRotationRequired()
    {
        // Evaluates as (isSsoEnabled() && !current_sso_status) || unifiedPinRotateKey, because && binds
        // tighter than ||.
        return isSsoEnabled() && !getStorage().getBoolean("current_sso_status", false) ||
                getStorage().getBoolean("unifiedPinRotateKey", false);
    }

    @Override
    public int getCurrentStep()
    {
        // Returns the value stored by setCurrentStep(int), which names its parameter an error
        // code.
        return lastErrorCode;
    }

    @Override
    public boolean isDebugMode()
    {
        return debugMode;
    }

    /**
     * Returns the application HMAC token, loading and decrypting it from storage when it is not cached.
     */
    @Nullable
    @Override
    public byte[] getSecret()
    {
        if (!ByteArrayUtils.isAllZero(applicationHmacToken))
        {
            return applicationHmacToken;
        }
        // Without a key manager no storage read happens, and the cached array is returned
        // unchanged.
        CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
        if (keyManager == null)
        {
            Log.w("SDKDataModelImpl", "getApplicationHMACToken: null keyManager");
            return applicationHmacToken;
        }

        // The stored value is encrypted text; loadKey turns it back into the raw token bytes.
        String newToken = getStorage().getString("hmacToken", "");
        applicationHmacToken = keyManager.loadKey(newToken);
        // When a stored value exists but decrypts to all zero bytes, its raw bytes are adopted as
        // the token through setSecret(byte[]), which also stores it again.
        if (ByteArrayUtils.isAllZero(applicationHmacToken)
                && !TextUtils.isEmpty(newToken))
        {
            setSecret(newToken.getBytes());
        }

        // The loaded token is registered with KeyGuard before it is returned, on both the normal
        // path and the fallback path.
        KeyGuard.storeByteKey(applicationHmacToken, 100);
        return applicationHmacToken;
    }

    @Override
    public String getEmail()
    {
        return getStorage().getString("email", "");
    }

    @Override
    public boolean isInitialized()
    {
        return getStorage().getBoolean("FirstTimeInitialized", false);
    }

    @Override
    public boolean flushPendingSettings()
    {
        // Locks on the class object, not on hmacLock, so this block does not exclude
        // setSecret(byte[]) or setMasterHmacToken(byte[], long).
        synchronized (SdkDataModelImpl.class)
        {
            // Returns false when nothing is staged; otherwise the result of the commit.
            if (pendingSettings.isEmpty()) return false;
            SharedPreferences.Editor editor = getStorage().edit();
            for (Map.Entry<String, CharSequence> entry : pendingSettings.entrySet())
            {
                String key = entry.getKey();
                CharSequence value = entry.getValue();

                // Token entries are only placeholders. The in-memory token is encrypted and
                // written by putEncryptedString(), which uses its own editor with apply(),
                // separately from this editor's commit.
                if ("hmacToken".equals(key))
                {
                    putEncryptedString(key, applicationHmacToken);
                    continue;
                }
                if ("masterHmacToken".equals(key))
                {
                    putEncryptedString(key, masterHmacToken);
                    continue;
                }
                // Protected values are written only in encrypted form. A StringBuilder, as staged
                // by setPassword(char[]), is copied into a char array and registered with KeyGuard
                // before it is encrypted.
                if (protectedKeys.contains(key))
                {
                    if (value instanceof StringBuilder)
                    {
                        StringBuilder usercode = (StringBuilder) value;
                        char[] temp = new char[usercode.length()];
                        usercode.getChars(0, usercode.length(), temp, 0);

                        KeyGuard.storeCharKey(temp, 101);
                        value = encryptChars(temp);
                    }
                    else
                    {
                        // don't store the value in clear text!
                        value = encryptChars(value.toString().toCharArray());
                    }
                }
                // Every other staged entry, including the hmacTokenTimeStamp value staged as text,
                // is written as a string.
                editor.putString(key, value == null ? null : value.toString());
            }
            // The map is emptied before the commit, so the returned boolean is the only signal
            // that the staged writes reached storage.
            pendingSettings.clear();
            return editor.commit();
        }
    }

    @Override
    public boolean isUserLoggedIn()
    {
        return getStorage().getBoolean("IsUserLoggedIn", false);
    }

    @Override
    public Pair<String, String> getSessionInfo()
    {
        return identityPair;
    }

    @Override
    public int getStepCount()
    {
        return state;
    }

    @Override
    public boolean isEulaCheckDue()
    {
        // A stored value of 0 means the EULA was never checked.
        long lastCheckedTime = getStorage().getLong("last_check_eula_time", 0);
        // Due when not initialized, never checked, or more than 24 × 60 × 60 × 1000 = 86,400,000
        // ms have passed since markEulaChecked(). Example: a check 25 hours ago gives 90,000,000
        // ms elapsed, so it is due.
        return !isInitialized() || lastCheckedTime == 0
                || ((TokenUtil.currentUtcMillis() - lastCheckedTime) > 24 * 60 * 60 * 1000);
    }

    @Override
    public long getHmacTokenTimeStamp()
    {
        return masterHmacTokenTimestamp;
    }

    @Override
    public boolean isPasscodeAuthType()
    {
        // Auth type 1 is treated as passcode.
        return 1 == getAuthType();
    }

    @Override
    public HandlerChain.StepListener getAuthConfig()
    {
        return sessionState;
    }

    @Override
    public String getOpdataUuid() { return opdataUuid; }

    @Override
    public MDMStatusV1Message.Response.ManagedBy getManagedBy()
    {
        // Only the exact mode "standAlone" maps to AppCatalog; any other value, including the
        // empty default, maps to MDM.
        return "standAlone".equals(getAuthenticationMode())
                ? MDMStatusV1Message.Response.ManagedBy.AppCatalog
                : MDMStatusV1Message.Response.ManagedBy.MDM;
    }

    @Override
    @Nullable
    public byte[] getMasterHmacToken()
    {
        // Mirrors getSecret() for the master token: cache first, then storage through the key
        // manager.
        if (!ByteArrayUtils.isAllZero(masterHmacToken))
        {
            return masterHmacToken;
        }

        CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
        if (keyManager == null)
        {
            Log.w("SDKDataModelImpl", "getMasterHMACToken: null keyManager");
            return masterHmacToken;
        }

        String loadedToken = getStorage().getString("masterHmacToken", "");
        masterHmacToken = keyManager.loadKey(loadedToken);
        if (ByteArrayUtils.isAllZero(masterHmacToken)
                && !TextUtils.isEmpty(loadedToken))
        {
            // The fallback passes the in-memory timestamp; setMasterHmacToken(byte[], long)
            // substitutes the current time when that is not positive and the bytes are not all
            // zero.
            setMasterHmacToken(loadedToken.getBytes(), getHmacTokenTimeStamp());
        }
        KeyGuard.storeByteKey(masterHmacToken, 100);
        return masterHmacToken;
    }

    @Override
    public TokenRecord getTokenData()
    {
        // getSecret() here may load the token from storage. The user id defaults to 0 here,
        // whereas getUserId() defaults to -1.
        return new TokenRecord(getStorage().getString("host", ""), getSecret(), getStorage().getString("console_version", ""),"",getStorage().getLong("userId", 0));
    }

    @Override
    public boolean hasSdkSettings()
    {
        CharSequence pending = null;
        // Storage is read only when the context is not IDLE and nothing is staged. Otherwise the
        // staged value is used, which can be null while IDLE and then counts as no settings.
        if(SdkContextHolder.getContext().getState() != SDKContext.State.IDLE && !pendingSettings.containsKey("sdkSettings"))
        {
            pending = getStorage().getString("sdkSettings", "");
        }
        else
        {
            pending = pendingSettings.get("sdkSettings");
        }

        boolean isEmptyValue = TextUtils.isEmpty(pending);

        // The text "Unable to fetch settings", in any letter case, is treated the same as having
        // no settings.
        return !isEmptyValue && !"Unable to fetch settings".equalsIgnoreCase(pending.toString());
    }

    @Override
    public int getAuthType()
    {
        return getLoginSettings().getAuthType();
    }

    @Override
    public AuthMetaData parseAuthMetaData(char[] resetPin, int entryCode)
    {
        return getLoginSettings().createAuthMetaData(resetPin, entryCode);
    }

    @Override
    public Object putPendingSetting(String key, CharSequence value)
    {
        // Returns the previously staged value for the key or null. ConcurrentHashMap rejects null
        // keys and values with a NullPointerException.
        return pendingSettings.put(key, value);
    }

    @Override
    public void setUserId(long value)
    {
        getStorage().edit().putLong("userId", value).commit();
    }

    @Override
    public void setEulaInfo(FetchEulaMessage.EulaContent eula)
    {
        // While IDLE, the EULA is staged for flushPendingSettings() rather than committed to storage right away.
        if(SdkContextHolder.getContext().getState() == SDKContext.State.IDLE)
        {
            putPendingSetting("eulaResponseJson", eula.toJsonString());
        }
        else
        {
            getStorage().edit().putString("eulaResponseJson", eula.toJsonString()).commit();
        }
    }

    @Override
    public void setManagedBy(MDMStatusV1Message.Response.ManagedBy managedBy)
    {
        getStorage().edit().putString("managedBy", managedBy.name()).commit();
    }

    @Override
    public void setServerSource(SDKDataModel.ServerSource source)
    {
        getStorage().edit().putString("srv_details_input_source", source.toString()).commit();
    }

    @Override
    public void setClearReason(ClearReasonCode code)
    {
        // Besides clearing tokens, this drops every staged setting, so nothing staged before this
        // call is flushed later.
        LoginSettingsHelper.clearTokens(context, code);
        pendingSettings.clear();
    }

    @Override
    public void setAuthConfig(HandlerChain.StepListener listener)
    {
        // Kept in memory only and returned by getAuthConfig().
        this.sessionState = listener;
    }

    /**
     * Stores the support e-mail and phone.
     */
    @Override
    public void setSupportInfo(StringPair pair)
    {
        SharedPreferences.Editor editor = getStorage().edit();
        editor.putString("support_email", pair.first);
        editor.putString("support_phone", pair.second);
        editor.commit();
    }

    @Override
    public void setUsername(String value)
    {
        getStorage().edit().putString("username", value).commit();
    }

    /**
     * Keeps the identity pair in memory.
     */
    @Override
    public void setSessionInfo(String secret1, String secret2)
    {
        identityPair = new Pair<>(secret1, secret2);
    }

    /**
     * The first parameter is the preference key. The content is passed through the key manager's
     * decodeString, which is dereferenced without a null check, and the result is written with
     * apply().
     */
    public final void putEncryptedString(@NonNull String value, @NonNull byte[] content)
    {
        CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
        String encrypted = keyManager.decodeString(content);
        getStorage().edit().putString(value, encrypted).apply();
    }

    /**
     * Stores the "remember me" flag.
     *
     * @param value True to remember the user.
     */
    @Override
    public void setRememberMe(boolean value)
    {
        getStorage().edit().putBoolean("remember_me", value).apply();
    }

    @Override
    public void setFlags(boolean authenticated, boolean forceAuthStateSave)
    {
        // The last-authentication time is updated only when authenticated is true;
        // isAuthenticated() measures the passcode timeout from that time.
        getLoginSettings().setUserAuthenticated(authenticated);
        if(authenticated)
        {
            getLoginSettings().setLastUserAuthTime(TokenUtil.currentUtcMillis(), forceAuthStateSave);
        }
    }

    /**
     * Replaces the application HMAC token and stores it encrypted.
     *
     * @param newValue
     */
    @Override
    public void setSecret(byte[] newValue)
    {
        // Shares hmacLock with setMasterHmacToken(byte[], long) so that concurrent replacements of
        // the tokens do not interleave.
        synchronized (hmacLock)
        {
            if (!ByteArrayUtils.isAllZero(applicationHmacToken))
            {
                // The old array is zeroed in place, so any caller still holding it sees zeros
                // afterwards.
                Arrays.fill(applicationHmacToken, (byte) 0); // ensure the old token cannot be recovered
            }
            KeyGuard.storeByteKey(newValue, 100);
            // The caller's array is kept as the cache without a copy; later changes to it by the
            // caller change the cached token.
            applicationHmacToken = newValue;
            if(SdkContextHolder.getContext().getState() != SDKContext.State.IDLE)
            {
                CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
                String encrypted = keyManager.decodeString(newValue);
                getStorage().edit().putString("hmacToken", encrypted).apply();
            }
            else
            {
                // While IDLE, only a placeholder is staged. flushPendingSettings() later encrypts whatever token is
                // in memory at flush time.
                putPendingSetting("hmacToken", "");
            }
        }
    }

    /**
     * Replaces the master HMAC token and its timestamp and stores them.
     *
     * @param newValue
     * @param timeStamp
     */
    @Override
    public void setMasterHmacToken(byte[] newValue, long timeStamp)
    {
        // Zeroes the previous master token in place, just as setSecret(byte[]) does for the
        // application token.
        synchronized (hmacLock)
        {
            if (!ByteArrayUtils.isAllZero(masterHmacToken))
            {
                Arrays.fill(masterHmacToken, (byte) 0); // ensure the old token cannot be recovered
            }
            KeyGuard.storeByteKey(newValue, 100);
            masterHmacToken = newValue;
            // Example: a non-zero token with timeStamp 0 gets the current UTC millis; an all-zero
            // token always gets 0, whatever timestamp was passed.
            if (ByteArrayUtils.isAllZero(newValue))
            {
                timeStamp = 0L;
            }
            else if (timeStamp <= 0L)
            {                    // the timestamp isn't ready, push in current time
                timeStamp = TokenUtil.currentUtcMillis();
            }
            masterHmacTokenTimestamp = timeStamp;
            if (SdkContextHolder.getContext().getState() != SDKContext.State.IDLE)
            {
                CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
                String encrypted = keyManager.decodeString(newValue);
                getStorage().edit().putString("masterHmacToken", encrypted).apply();
                // Token and timestamp are written with two separate apply() calls, so they are not
                // saved as one edit.
                getStorage().edit().putLong("hmacTokenTimeStamp", masterHmacTokenTimestamp).apply();
            }
            else
            {
                putPendingSetting("masterHmacToken", "");
                putPendingSetting("hmacTokenTimeStamp", String.valueOf(masterHmacTokenTimestamp));
            }
        }
    }

    @Override
    public void setPassword(char[] newPasscode)
    {
        // The passcode is kept only in encrypted form on both paths; it is encrypted either now or
        // at flush time.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE)
        {
            // Staged as a StringBuilder so that flushPendingSettings() can copy its characters without going through
            // a String.
            putPendingSetting("groupuserid", new StringBuilder().append(newPasscode));
        }
        else
        {
            // don't store the value in clear text!
            getStorage().edit().putString("groupuserid", encryptChars(newPasscode)).commit();
        }
    }

    /**
     * Reads the commonIdentity flag from the app metadata.
     *
     * @param context
     * @return
     */
    @Override
    public boolean isCommonIdentityEnabled(Context context)
    {
        return AppMetaData.getAppMetaData(context).getBoolean("commonIdentity", false);
    }

    @Override
    public boolean isRefreshDue(String key, long period, TimeUnit unit)
    {
        // Example: period 1 with TimeUnit.HOURS gives 3,600,000 ms; a refresh recorded 2 hours ago
        // (7,200,000 ms) is due, and a key with no stored time (0) is always due.
        long elapsed = unit.toMillis(period);
        // The key suffix must match the one passed to markRefreshed(String), which writes the same
        // preference name.
        long lastRefresh = getStorage().getLong("awsdk_refresh_time_stamp" + key, 0);
        return (0 == lastRefresh) || elapsed < (TokenUtil.currentUtcMillis() - lastRefresh);
    }

    /**
     * The returned array is not zeroed here; the caller should clear it after use.
     *
     * @param keyType
     * @return
     */
    @Override
    public char[] getKey(int keyType)
    {
        char[] keyChars = null;
        // Key type 2 needs a stored username. The decrypted passcode and the username are combined
        // through Credentials.buildKeyChars(), and the decrypted chars are registered with
        // KeyGuard.
        if (keyType == 2)
        {
            if (TextUtils.isEmpty(getUsername()))
            {
                return null;
            }
            CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
            String encrypted = getStorage().getString("groupuserid", "");
            byte[] authChallengeBytes = keyManager.loadKey(encrypted);
            KeyGuard.storeByteKey(authChallengeBytes, 101);
            keyChars = ByteConverter.bytesToChars(authChallengeBytes);
            KeyGuard.storeCharKey(keyChars, 101);

            Credentials credential = new Credentials(getUsername(), keyChars);
            return credential.buildKeyChars();
        }
        else if (keyType == 1 && isPasscodeRequired())
        {
            String stashedPin = getStorage().getString("PasscodeValue", "");
            return stashedPin.toCharArray();
        }
        return keyChars;
    }

    public void clearSettings()
    {
        // Removes both settings blobs, each with its own commit.
        getStorage().edit().remove("appSettings").commit();
        getStorage().edit().remove("sdkSettings").commit();
    }

    /**
     * Returns the login settings for the current token, if any.
     *
     * @return LoginSettingsHelper
     */
    @Override
    public LoginSettingsHelper getLoginSettings()
    {
        // Token data is used only when the stored context implements UnifiedPinProvider; otherwise
        // a null token is passed to LoginSettingsHelper.getOrCreate().
        TokenData tokenData = null;
        // Falls back to the stored (peeked) token when there is no active token. Note that
        // peekToken() returning null would throw here.
        if(context != null && context instanceof UnifiedPinProvider)
        {
            tokenData = ((UnifiedPinProvider)context).getTokenStorage().getToken();
            if(tokenData == null)
            {
                tokenData = ((UnifiedPinProvider) context).getTokenStorage().peekToken();
                if(tokenData.isValid() == false)
                {
                    tokenData = null;
                }
            }
        }
        return LoginSettingsHelper.getOrCreate(tokenData, getPolicyManager(), context);
    }

    /**
     * Encrypts the characters with the key manager.
     *
     * @return the encrypted value, or an empty string when there is no key manager or no input.
     */
    public final String encryptChars(char[] chars)
    {
        CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
        if (keyManager == null || ArrayUtils2.isEmpty(chars))
        {
            return "";
        }

        // The chars are converted to bytes before encryption; the returned string is what
        // getPassword() and getKey(int) later pass to loadKey.
        byte[] keyBytes = ByteConverter.charsToBytes(chars);
        return keyManager.decodeString(keyBytes);
    }

    @Override
    public boolean isAuthRequired()
    {
        // True when a passcode is required by policy or token auth is required.
        return hasActiveSession() || isTokenAuthRequired();
    }

    @Override
    public boolean isAutoLogin()
    {
        return autoLogin;
    }

    @Override
    public boolean isAuthTypeDisabled()
    {
        // Before initialization this is always false; after it, a missing authTypeDisabled value
        // counts as true. setRefreshRequired(boolean) writes that same key.
        return isInitialized() && getStorage().getBoolean("authTypeDisabled", true);
    }

    @Override
    public void setOfflineAttempts(int retryCount)
    {
        getLoginSettings().setOfflineAttempts(retryCount);
    }

    @Override
    public long getUserId()
    {
        // Returns -1 when no user id is stored, whereas getTokenData() uses 0 for that case.
        return getStorage().getLong("userId", -1);
    }

    @Override
    public void setNetworkDisconnectTime(long value)
    {
        getStorage().edit().putLong("network_disconnect_time", value).commit();
    }

    /**
     * Saves the SDK settings downloaded from the server.
     */
    @Override
    public void saveSdkSettings(String settings)
    {
        // While IDLE the settings are staged as well, so hasSdkSettings() and
        // isSingleSignOnEnabled() can see them before the flush; the preferences provider always
        // receives them.
        if(SdkContextHolder.getContext().getState() == SDKContext.State.IDLE)
        {
            putPendingSetting("sdkSettings", settings);
        }
        SdkContextHolder.getContext().getPreferencesProvider().saveSdkSettings(settings);
    }

    @Override
    public void setCurrentSsoStatus(boolean value)
    {
        getStorage().edit().putBoolean("current_sso_status", value).commit();
    }

    @Override
    public boolean canRegister(Context context)
    {
        // Registration needs SSO off and no logged-in user, plus at least one of: no SDK settings,
        // an auth type other than 0, or no HMAC token.
        boolean canRegister = !isSingleSignOnEnabled() && !isUserLoggedIn() &&
                (!hasSdkSettings() || getAuthType() != 0 || !hasHmacToken());
        return canRegister;
    }

    public ProxySetupType getProxySetupType()
    {
        int tunnelType = SdkContextHolder.getContext().getPreferencesProvider()
                .getIntSetting("AppTunnelingPoliciesV2", "AppTunnelMode");
        // AppTunnelMode 1 maps to MAG and 3 to basic username/password; any other value, including
        // an unset one, maps to NONE.
        switch (tunnelType)
        {
            case 1:
                return ProxySetupType.MAG;
            case 3:
                return ProxySetupType.BASIC_USERNAME_PASSWORD;
        }
        return ProxySetupType.NONE;
    }

    @Override
    public String getUsername()
    {
        return getStorage().getString("username", "");
    }

    @Override
    public void setCurrentStep(int errorCode)
    {
        lastErrorCode = errorCode;
    }

    @Override
    public void setHostname(String value)
    {
        value = value.toLowerCase().trim();
        String singleSignOnUrl = value;
        if (!TextUtils.isEmpty(singleSignOnUrl))
        {
            if (!singleSignOnUrl.startsWith("http") && !singleSignOnUrl.startsWith("https"))
            {
                singleSignOnUrl = "https://" + value;
            }
        }
        getStorage().edit().putString("host", singleSignOnUrl).apply();
        SharedPreferences sharedPrefs = DataChannel.getPreferences(SdkContextHolder.getContext().getContext());
        sharedPrefs.edit().putString("host", singleSignOnUrl).apply();
    }

    @Override
    public void setDebugMode(boolean value)
    {
        debugMode = value;
    }

    @Override
    public boolean isDeviceUidInitialized(Context context)
    {
        boolean isSupported = LanriLorDevice.isDeviceUDIDInitialized(context);
        return isSupported;
    }

    public SettingsProvider getPolicyManager()
    {
        SettingsProvider values = SdkContextHolder.getContext().getPreferencesProvider();
        return values;
    }

    /**
     * Create pair from shared preference "support_email" and "support_phone"
     *
     * @return simple pair
     */
    @Override
    public StringPair getSupportInfo()
    {
        String value1 = getStorage().getString("support_email", "");
        String value2 = getStorage().getString("support_phone", "");
        StringPair identityPair = new StringPair(value1, value2);
        return identityPair;
    }

    @Override
    public void setFrameworkVersion(int value)
    {
        getStorage().edit().putInt("Current_framework_version", value).commit();
    }

    @Override
    public void setAuthenticationMode(String mode)
    {
        getStorage().edit().putString("authentication_mode", mode).apply();
    }

    @Override
    public void setInitialized(boolean initialized)
    {
        getStorage().edit().putBoolean("FirstTimeInitialized", initialized).commit();
    }

    public boolean hasActiveSession()
    {
        // Answers whether the login settings require passcode auth; isAuthRequired() builds on it.
        return getLoginSettings().isPasscodeAuthRequired();
    }

    @Override
    public int getBiometricMode()
    {
        return getLoginSettings().getBiometricMode();
    }

    @Override
    public void setStepCount(int value)
    {
        state = value;
    }

    @Override
    public void setEmail(String value)
    {
        getStorage().edit().putString("email", value).apply();
    }

    @Override
    public void setEulaRequired(boolean value)
    {
        getStorage().edit().putBoolean("isEulaRequired", value).commit();
    }

    public boolean isPasscodeRequired()
    {
        return getLoginSettings().isPasscodeSet();
    }

    @Override
    public int getSavedAuthType()
    {
        return LoginSettingsHelper.getSavedAuthType();
    }

    @Override
    public void saveAppSettings(String auth)
    {
        if(SdkContextHolder.getContext().getState() == SDKContext.State.IDLE)
        {
            putPendingSetting("appSettings", auth);
        }
        // While IDLE the value is also staged under "appSettings"; the encrypted storage always
        // receives it through saveSdkSettings.
        SdkContextHolder.getContext().getEncryptedStorage().saveSdkSettings(auth);
    }

    @Override
    public void setAutoLogin(boolean autoLogin)
    {
        this.autoLogin = autoLogin;
    }

    /*
     * Returns false while the SDK is idle and no SDK settings are pending,
     * else reads EnableSingleSignOn from PasscodePoliciesV2.
     */
    public boolean isSingleSignOnEnabled()
    {
        if(SdkContextHolder.getContext().getState() == SDKContext.State.IDLE && !pendingSettings.containsKey("sdkSettings"))
        {
            return false;
        }
        else
        {
            return getPolicyManager()
                    .getBooleanSetting("PasscodePoliciesV2", "EnableSingleSignOn");
        }

    }

    @Override
    public void setAccountId(String value)
    {
        getStorage().edit().putString("Analytics Common Identity", value).commit();
    }

    /**
     * The body is empty, so the call in reset() changes nothing.
     */
    @Override
    public void setLockedState(boolean value)
    {
    }

    @Override
    public boolean isSsoEnabled()
    {
        // Unlike isSingleSignOnEnabled(), this reads the policy regardless of the context state or
        // staged settings; isRotationRequired() uses this version.
        return getPolicyManager().getBooleanSetting("PasscodePoliciesV2",
                                                    "EnableSingleSignOn");
    }

    public boolean isAppTunnelEnabled()
    {
        ProxySetupType proxySetupType = getProxySetupType();
        // When the proxy type is NONE, the EnableAppTunnel policy is not consulted at all.
        if (ProxySetupType.NONE == proxySetupType)
            return false;
        else
            return getPolicyManager().getBooleanSetting("AppTunnelingPoliciesV2",
                                                                  "EnableAppTunnel");
    }

    @Override
    public String getConsoleVersion()
    {
        return getStorage().getString("console_version", "");
    }

    @Override
    public String getGroupId()
    {
        return getStorage().getString("groupId", "");
    }

    @Override
    public SharedPreferences getStorage()
    {
        // Every stored value here goes through this lookup, so reads and writes use the current
        // SDK context's default storage at call time.
        SharedPreferences defaultPreferences = SdkContextHolder.getContext().getDefaultStorage();
        return defaultPreferences;
    }

    @Override
    public void refresh()
    {
        getLoginSettings().setUserAuthenticated(false);
    }

    /**
     * Stores the opdata UUID.
     */
    @Override
    public void saveOpdataUuid(String token)
    {
        getStorage().edit().putString("opdata_uuid", token).commit();
    }

    @Override
    public void setRefreshRequired(boolean value)
    {
        getStorage().edit().putBoolean("authTypeDisabled", value).apply();
    }

    @Override
    public long getPasscodeTimeout()
    {
        return getLoginSettings().getPasscodeTimeout();
    }

    @Override
    public void markRefreshed(@NonNull String key)
    {
        getStorage().edit().putLong("awsdk_refresh_time_stamp" + key, TokenUtil.currentUtcMillis()).apply();
    }

    @Override
    public void setUserLoggedIn(boolean loggedIn)
    {
        getStorage().edit().putBoolean("IsUserLoggedIn", loggedIn).commit();
    }

    @Override
    public String getDeviceUid()
    {
        // Reads the value written by saveOpdataUuid(String), with null when absent; the in-memory
        // opdataUuid field is not consulted.
        return getStorage().getString("opdata_uuid", null);
    }

    @Override
    public void setDeviceId(String uuid)
    {
        this.opdataUuid = uuid;
    }

    @Override
    public void setPinRotateKey(boolean value)
    {
        getStorage().edit().putBoolean("unifiedPinRotateKey", value).commit();
    }

    @Override
    public SDKDataModel.ServerSource getServerSource()
    {
        // Defaults to UNKNOWN; valueOf needs the exact constant name and throws
        // IllegalArgumentException for any other text.
        String s = getStorage().getString("srv_details_input_source", ServerSource.UNKNOWN.toString());
        return ServerSource.valueOf(s);
    }

    @Override
    public void setGroupId(String value)
    {
        getStorage().edit().putString("groupId", value).apply();
        SharedPreferences sharedPrefs = DataChannel.getPreferences(SdkContextHolder.getContext().getContext());
        sharedPrefs.edit().putString("groupId", value).apply();
    }

    @Override
    public String getAccountId()
    {
        return getStorage().getString("Analytics Common Identity", "");
    }

    public void setMagCertData(String magCertData)
    {
        getStorage().edit().putString("mag_cert_data", magCertData).commit();
    }

    @Override
    public boolean hasHmacToken()
    {
        // Goes through getSecret(), so this check may load and decrypt the token from storage.
        return !ArrayUtils2.isEmpty(getSecret());
    }

    @Override
    public long getNetworkDisconnectTime()
    {
        return getStorage().getLong("network_disconnect_time", 0);
    }

    @Override
    public void markEulaChecked()
    {
        getStorage().edit().putLong("last_check_eula_time", TokenUtil.currentUtcMillis()).commit();
    }

    @Override
    public boolean isAuthenticated()
    {
        long lastAuthTime = getLoginSettings().getLastUserAuthTime();
        long delta = TokenUtil.currentUtcMillis() - lastAuthTime;
        // The passcode timeout is multiplied by 60 into seconds here and by 1000 into ms below.
        // Example: a timeout of 5 gives 300,000 ms, so an authentication 200,000 ms ago still
        // counts.
        long timeoutInSec = getLoginSettings().getPasscodeTimeout() * 60L;

        // The system clock got reset.
        if(delta < 0)
            delta = (timeoutInSec * 1000) + 1;

        // A last-auth time of 0 or a timeout of 0 means no expiry, as long as the authenticated
        // flag is set.
        return getLoginSettings().isUserAuthenticated() &&
                (lastAuthTime == 0 || timeoutInSec == 0 || (delta < (timeoutInSec * 1000)));
    }

    @Override
    public int getOfflineAttempts()
    {
        return getLoginSettings().getOfflineAttempts();
    }

    @Override
    public char[] getPassword()
    {
        char[] keyChars = null;
        CryptoStore keyManager = SdkContextHolder.getContext().getConfiguration();
        String encrypted = getStorage().getString("groupuserid", "");
        // With no key manager, null is passed on to KeyGuard and to the byte-to-char conversion.
        byte[] authChallengeBytes = keyManager != null ? keyManager.loadKey(encrypted) : null;
        KeyGuard.storeByteKey(authChallengeBytes, 101);
        keyChars = ByteConverter.bytesToChars(authChallengeBytes);
        KeyGuard.storeCharKey(keyChars, 101);
        return keyChars;
    }

    @Override
    public boolean isReenrollRequired()
    {
        // Stand-alone mode never requires re-enrollment; any other mode requires it when no HMAC
        // token can be loaded.
        return !hasHmacToken() && !"standAlone".equals(getAuthenticationMode());
    }

    @Override
    public boolean resetServerDetails()
    {
        boolean result = false;
        SDKContext current = SdkContextHolder.getContext();
        SDKContext.State state = current.getState();
        // Runs only when the context is not IDLE, first-time initialization has not completed and
        // no HMAC token can be loaded; the return value tells whether anything was cleared.
        if (state != SDKContext.State.IDLE && !isInitialized() && !hasHmacToken())
        {
            clearSettings();
            setHostname("");
            // Staged settings are dropped before the stores are cleared, so a later flush cannot
            // write old values back.
            pendingSettings.clear();
            setGroupId("");
            setEmail("");
            current.getSslPinningManager().clear();
            current.getPreferencesProvider().clear();
            current.getEncryptedStorage().clear();
            setServerSource(SDKDataModel.ServerSource.UNKNOWN);
            result = true;
        }
        return result;
    }

    @Override
    public boolean isSetupComplete()
    {
        // Setup counts as complete only when both host and group id are non-empty.
        return !TextUtils.isEmpty(getHostname()) && !TextUtils.isEmpty(getGroupId());
    }

    /**
     * Clears the HMAC tokens, server details, login flags and in-memory session state.
     */
    @Override
    public void reset()
    {
        // The token setters zero the old arrays in place and then store or stage the new values
        // depending on the context state. The step fields state and lastErrorCode keep their
        // values.
        setMasterHmacToken(new byte[0], 0L);
        setSecret(new byte[0]);
        setHostname("");
        setGroupId("");
        setEmail("");
        setMagCertData("");
        setUserId(0L);
        setLockedState(false);
        setUserLoggedIn(false);

        identityPair = null;
        opdataUuid = null;
        autoLogin = false;
        debugMode = false;
        LoginSettingsHelper.reset();
    }

}
