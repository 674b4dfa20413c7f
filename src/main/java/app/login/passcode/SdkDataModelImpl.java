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
    public static byte[] applicationHmacToken;
    public static byte[] masterHmacToken;
    public static long masterHmacTokenTimestamp;
    /**
     * Lock shared by all instances, guarding the static HMAC tokens.
     *
     * @see #masterHmacToken
     * @see #applicationHmacToken
     */
    public static final Object hmacLock = new Object();
    /**
     * Settings staged while the SDK context is IDLE are held here and written to storage by N().
     * The map is static, so every instance shares it.
     */
    public static Map<String, CharSequence> pendingSettings = new ConcurrentHashMap<>();
    public int state = 0;
    public Context context;
    public int lastErrorCode = 0;
    public Pair<String, String> identityPair = null;
    public HandlerChain.StepListener sessionState;
    public String opdataUuid = null;
    public boolean autoLogin;
    public boolean debugMode = false;
    public List<String> protectedKeys = Arrays.asList("groupuserid");

    public SdkDataModelImpl()
    {
        context = SdkContextHolder.getContext().f();
    }

    public SdkDataModelImpl(Context context)
    {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean A()
    {
        return getStorage().getBoolean("isEulaRequired", false);
    }

    /**
     * Returns the stored authentication mode.
     */
    @Override
    public String B()
    {
        return getStorage().getString("authentication_mode", "");
    }

    @Override
    public boolean C()
    {
        return b().isTokenAuthRequired();
    }

    @Override
    public FetchEulaMessage.a D()
    {
        FetchEulaMessage.a content = null;
        CharSequence eulaInfo = "";
        // A pending EULA that has not been flushed yet takes precedence over the stored copy.
        if (pendingSettings.containsKey("eulaResponseJson"))
        {
            eulaInfo = pendingSettings.get("eulaResponseJson");
        }
        else
        {
            eulaInfo = getStorage().getString("eulaResponseJson", "");
        }
        // Malformed JSON is ignored, and the method then returns null just as it does for an empty
        // value.
        try
        {
            if (!TextUtils.isEmpty(eulaInfo))
            {
                content = new FetchEulaMessage.a(new JSONObject(eulaInfo.toString()));
            }
        }
        catch (JSONException e)
        {
        }
        return content;
    }

    @Override
    public int E()
    {
        return b().getMaxFailedAttempts();
    }

    @Override
    public int F()
    {
        return getStorage().getInt("Current_framework_version", 0);
    }

    @Override
    public String G()
    {
        return getStorage().getString("host", "");
    }

    @Override
    public boolean H()
    {
        // Evaluates as (g() && !current_sso_status) || unifiedPinRotateKey, because && binds
        // tighter than ||.
        return g() && !getStorage().getBoolean("current_sso_status", false) ||
                getStorage().getBoolean("unifiedPinRotateKey", false);
    }

    @Override
    public int I()
    {
        return lastErrorCode;
    }

    @Override
    public boolean J()
    {
        return debugMode;
    }

    /**
     * Returns the application HMAC token, loading and decrypting it from storage when it is not cached.
     */
    @Nullable
    @Override
    public byte[] K()
    {
        // A cached token that is not all zero is returned as is. Otherwise the token is loaded
        // from storage and decrypted.
        if (!ByteArrayUtils.isAllZero(applicationHmacToken))
        {
            return applicationHmacToken;
        }
        CryptoStore keyManager = SdkContextHolder.getContext().j();
        if (keyManager == null)
        {
            Log.w("SDKDataModelImpl", "getApplicationHMACToken: null keyManager");
            return applicationHmacToken;
        }

        String newToken = getStorage().getString("hmacToken", "");
        applicationHmacToken = keyManager.loadKey(newToken);
        // When a stored value exists but decrypts to all zero bytes, its raw bytes are adopted as
        // the token through a(byte[]), which also stores it again.
        if (ByteArrayUtils.isAllZero(applicationHmacToken)
                && !TextUtils.isEmpty(newToken))
        {
            a(newToken.getBytes());
        }

        KeyGuard.storeByteKey(applicationHmacToken, 100);
        return applicationHmacToken;
    }

    @Override
    public String L()
    {
        return getStorage().getString("email", "");
    }

    @Override
    public boolean M()
    {
        return getStorage().getBoolean("FirstTimeInitialized", false);
    }

    @Override
    public boolean N()
    {
        // The lock is on the class, not on hmacLock, so this flush does not exclude concurrent
        // token updates.
        synchronized (SdkDataModelImpl.class)
        {
            if (pendingSettings.isEmpty()) return false;
            SharedPreferences.Editor editor = getStorage().edit();
            for (Map.Entry<String, CharSequence> entry : pendingSettings.entrySet())
            {
                String key = entry.getKey();
                CharSequence value = entry.getValue();

                // The HMAC tokens are staged as "" placeholders. The current in-memory token is
                // encrypted and written in their place.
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
                if (protectedKeys.contains(key))
                {
                    // Protected keys such as the passcode are written only in encrypted form. A
                    // StringBuilder value is copied into a char array that KeyGuard is given.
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
                editor.putString(key, value == null ? null : value.toString());
            }
            // The map is cleared before the commit, so staged values are dropped even if the
            // commit fails.
            pendingSettings.clear();
            return editor.commit();
        }
    }

    @Override
    public boolean O()
    {
        return getStorage().getBoolean("IsUserLoggedIn", false);
    }

    @Override
    public Pair<String, String> P()
    {
        return identityPair;
    }

    @Override
    public int Q()
    {
        return state;
    }

    @Override
    public boolean R()
    {
        long lastCheckedTime = getStorage().getLong("last_check_eula_time", 0);
        // The EULA is checked again when the app is not yet initialized, has never been checked,
        // or was last checked more than 24 hours ago (86,400,000 ms).
        return !M() || lastCheckedTime == 0
                || ((TokenUtil.currentUtcMillis() - lastCheckedTime) > 24 * 60 * 60 * 1000);
    }

    @Override
    public long S()
    {
        return masterHmacTokenTimestamp;
    }

    @Override
    public boolean T()
    {
        return 1 == a();
    }

    @Override
    public HandlerChain.StepListener U()
    {
        return sessionState;
    }

    @Override
    public String V() { return opdataUuid; }

    @Override
    public MDMStatusV1Message.Response.ManagedBy W()
    {
        return "standAlone".equals(B())
                ? MDMStatusV1Message.Response.ManagedBy.AppCatalog
                : MDMStatusV1Message.Response.ManagedBy.MDM;
    }

    @Override
    @Nullable
    public byte[] X()
    {
        if (!ByteArrayUtils.isAllZero(masterHmacToken))
        {
            return masterHmacToken;
        }

        CryptoStore keyManager = SdkContextHolder.getContext().j();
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
            a(loadedToken.getBytes(), S());
        }
        KeyGuard.storeByteKey(masterHmacToken, 100);
        return masterHmacToken;
    }

    @Override
    public TokenRecord Y()
    {
        return new TokenRecord(getStorage().getString("host", ""), K(), getStorage().getString("console_version", ""),"",getStorage().getLong("userId", 0));
    }

    @Override
    public boolean Z()
    {
        CharSequence pending = null;
        // Outside IDLE with nothing staged, stored settings are read. Otherwise the staged value
        // is used, which may be null while IDLE.
        if(SdkContextHolder.getContext().h() != SDKContext.State.IDLE && !pendingSettings.containsKey("sdkSettings"))
        {
            pending = getStorage().getString("sdkSettings", "");
        }
        else
        {
            pending = pendingSettings.get("sdkSettings");
        }

        boolean isEmptyValue = TextUtils.isEmpty(pending);

        // The literal "Unable to fetch settings" is treated as absent, compared without regard to
        // case.
        return !isEmptyValue && !"Unable to fetch settings".equalsIgnoreCase(pending.toString());
    }

    @Override
    public int a()
    {
        return b().getAuthType();
    }

    @Override
    public AuthMetaData a(char[] resetPin, int entryCode)
    {
        return b().createAuthMetaData(resetPin, entryCode);
    }

    @Override
    public Object a(String key, CharSequence value)
    {
        return pendingSettings.put(key, value);
    }

    @Override
    public void a(long value)
    {
        getStorage().edit().putLong("userId", value).commit();
    }

    @Override
    public void a(FetchEulaMessage.a eula)
    {
        // While IDLE, the EULA is staged for N() rather than committed to storage right away.
        if(SdkContextHolder.getContext().h() == SDKContext.State.IDLE)
        {
            a("eulaResponseJson", (CharSequence) eula.c());
        }
        else
        {
            getStorage().edit().putString("eulaResponseJson", eula.c()).commit();
        }
    }

    @Override
    public void a(MDMStatusV1Message.Response.ManagedBy managedBy)
    {
        getStorage().edit().putString("managedBy", managedBy.name()).commit();
    }

    @Override
    public void a(SDKDataModel.ServerSource source)
    {
        getStorage().edit().putString("srv_details_input_source", source.toString()).commit();
    }

    @Override
    public void a(ClearReasonCode code)
    {
        LoginSettingsHelper.clearTokens(context, code);
        pendingSettings.clear();
    }

    @Override
    public void a(HandlerChain.StepListener listener)
    {
        this.sessionState = listener;
    }

    /**
     * Stores the support e-mail and phone.
     */
    @Override
    public void a(StringPair pair)
    {
        SharedPreferences.Editor editor = getStorage().edit();
        editor.putString("support_email", pair.first);
        editor.putString("support_phone", pair.second);
        editor.commit();
    }

    @Override
    public void a(String value)
    {
        getStorage().edit().putString("username", value).commit();
    }

    /**
     * Keeps the identity pair in memory.
     */
    @Override
    public void a(String secret1, String secret2)
    {
        identityPair = new Pair<>(secret1, secret2);
    }

    /**
     * Throws if no key manager is available, unlike encryptChars().
     */
    public final void putEncryptedString(@NonNull String value, @NonNull byte[] content)
    {
        CryptoStore keyManager = SdkContextHolder.getContext().j();
        String encrypted = keyManager.decodeString(content);
        getStorage().edit().putString(value, encrypted).apply();
    }

    /**
     * Stores the "remember me" flag.
     *
     * @param value True to remember the user.
     */
    @Override
    public void a(boolean value)
    {
        getStorage().edit().putBoolean("remember_me", value).apply();
    }

    @Override
    public void a(boolean info, boolean oflag)
    {
        b().setUserAuthenticated(info);
        if(info)
        {
            b().setLastUserAuthTime(TokenUtil.currentUtcMillis(), oflag);
        }
    }

    /**
     * Replaces the application HMAC token and stores it encrypted.
     *
     * @param newValue
     */
    @Override
    public void a(byte[] newValue)
    {
        synchronized (hmacLock)
        {
            // The previous array is zeroed in place, so any caller still holding it sees only
            // zeros afterwards.
            if (!ByteArrayUtils.isAllZero(applicationHmacToken))
            {
                Arrays.fill(applicationHmacToken, (byte) 0); // ensure the old token cannot be recovered
            }
            KeyGuard.storeByteKey(newValue, 100);
            applicationHmacToken = newValue;
            if(SdkContextHolder.getContext().h() != SDKContext.State.IDLE)
            {
                CryptoStore keyManager = SdkContextHolder.getContext().j();
                String encrypted = keyManager.decodeString(newValue);
                getStorage().edit().putString("hmacToken", encrypted).apply();
            }
            else
            {
                // While IDLE, only a placeholder is staged. N() later encrypts whatever token is
                // in memory at flush time.
                a("hmacToken", (CharSequence) "");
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
    public void a(byte[] newValue, long timeStamp)
    {
        synchronized (hmacLock)
        {
            if (!ByteArrayUtils.isAllZero(masterHmacToken))
            {
                Arrays.fill(masterHmacToken, (byte) 0); // ensure the old token cannot be recovered
            }
            KeyGuard.storeByteKey(newValue, 100);
            masterHmacToken = newValue;
            // An empty or all-zero token always gets timestamp 0. Otherwise a missing timestamp
            // (<= 0) is replaced by the current UTC time.
            if (ByteArrayUtils.isAllZero(newValue))
            {
                timeStamp = 0L;
            }
            else if (timeStamp <= 0L)
            {                    // the timestamp isn't ready, push in current time
                timeStamp = TokenUtil.currentUtcMillis();
            }
            masterHmacTokenTimestamp = timeStamp;
            if (SdkContextHolder.getContext().h() != SDKContext.State.IDLE)
            {
                CryptoStore keyManager = SdkContextHolder.getContext().j();
                String encrypted = keyManager.decodeString(newValue);
                getStorage().edit().putString("masterHmacToken", encrypted).apply();
                getStorage().edit().putLong("hmacTokenTimeStamp", masterHmacTokenTimestamp).apply();
            }
            else
            {
                a("masterHmacToken", (CharSequence) "");
                a("hmacTokenTimeStamp", (CharSequence) String.valueOf(masterHmacTokenTimestamp));
            }
        }
    }

    @Override
    public void a(char[] newPasscode)
    {
        if (SdkContextHolder.getContext().h() == SDKContext.State.IDLE)
        {
            // Staged as a StringBuilder so that N() can copy its characters without going through
            // a String.
            a("groupuserid", new StringBuilder().append(newPasscode));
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
    public boolean a(Context context)
    {
        return AppMetaData.getAppMetaData(context).getBoolean("commonIdentity", false);
    }

    @Override
    public boolean a(String key, long period, TimeUnit unit)
    {
        // Returns true if the key was never refreshed, or if more than the period has passed. For
        // example, 1 HOURS gives 3,600,000 ms.
        long elapsed = unit.toMillis(period);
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
    public char[] a(int keyType)
    {
        char[] keyChars = null;
        if (keyType == 2)
        {
            // keyType 2 needs a stored username. The decrypted passcode is combined with it
            // through Credentials.
            if (TextUtils.isEmpty(c()))
            {
                return null;
            }
            CryptoStore keyManager = SdkContextHolder.getContext().j();
            String encrypted = getStorage().getString("groupuserid", "");
            byte[] authChallengeBytes = keyManager.loadKey(encrypted);
            KeyGuard.storeByteKey(authChallengeBytes, 101);
            keyChars = ByteConverter.bytesToChars(authChallengeBytes);
            KeyGuard.storeCharKey(keyChars, 101);

            Credentials credential = new Credentials(c(), keyChars);
            return credential.buildKeyChars();
        }
        else if (keyType == 1 && isPasscodeRequired2())
        {
            // keyType 1 returns the stored PasscodeValue as plain text. Any other type, or type 1
            // without a passcode set, returns null.
            String stashedPin = getStorage().getString("PasscodeValue", "");
            return stashedPin.toCharArray();
        }
        return keyChars;
    }

    public void clearSettings()
    {
        getStorage().edit().remove("appSettings").commit();
        getStorage().edit().remove("sdkSettings").commit();
    }

    /**
     * Returns the login settings for the current token, if any.
     *
     * @return LoginSettingsHelper
     */
    @Override
    public LoginSettingsHelper b()
    {
        TokenData tokenData = null;
        // Falls back to the fallback token when there is no active token. Note that
        // getFallbackToken() returning null would throw here.
        if(context != null && context instanceof UnifiedPinProvider)
        {
            tokenData = ((UnifiedPinProvider)context).getTokenStorage().getActiveToken();
            if(tokenData == null)
            {
                tokenData = ((UnifiedPinProvider) context).getTokenStorage().getFallbackToken();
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
        CryptoStore keyManager = SdkContextHolder.getContext().j();
        // A missing key manager and empty input both give "", which reads back like an unset
        // value.
        if (keyManager == null || ArrayUtils2.isEmpty(chars))
        {
            return "";
        }

        byte[] keyBytes = ByteConverter.charsToBytes(chars);
        return keyManager.decodeString(keyBytes);
    }

    @Override
    public boolean t()
    {
        return hasActiveSession() || C();
    }

    @Override
    public boolean u()
    {
        return autoLogin;
    }

    @Override
    public boolean v()
    {
        return M() && getStorage().getBoolean("authTypeDisabled", true);
    }

    @Override
    public void b(int retryCount)
    {
        b().setOfflineAttempts(retryCount);
    }

    @Override
    public long w()
    {
        return getStorage().getLong("userId", -1);
    }

    @Override
    public void b(long value)
    {
        getStorage().edit().putLong("network_disconnect_time", value).commit();
    }

    /**
     * Saves the SDK settings downloaded from the server.
     */
    @Override
    public void b(String settings)
    {
        if(SdkContextHolder.getContext().h() == SDKContext.State.IDLE)
        {
            a("sdkSettings", (CharSequence) settings);
        }
        SdkContextHolder.getContext().n().saveSdkSettings(settings);
    }

    @Override
    public void b(boolean value)
    {
        getStorage().edit().putBoolean("current_sso_status", value).commit();
    }

    @Override
    public boolean b(Context context)
    {
        // Registration is possible only without SSO and with no logged-in user, and then only if
        // settings are missing, the auth type is nonzero, or there is no HMAC token.
        boolean canRegister = !isSingleSignOnEnabled() && !O() &&
                (!Z() || a() != 0 || !m());
        return canRegister;
    }

    public ProxySetupType getProxySetupType()
    {
        int tunnelType = SdkContextHolder.getContext().n()
                .getIntSetting("AppTunnelingPoliciesV2", "AppTunnelMode");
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
    public String c()
    {
        return getStorage().getString("username", "");
    }

    @Override
    public void c(int errorCode)
    {
        lastErrorCode = errorCode;
    }

    @Override
    public void c(String value)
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
        SharedPreferences sharedPrefs = DataChannel.getPreferences(SdkContextHolder.getContext().f());
        sharedPrefs.edit().putString("host", singleSignOnUrl).apply();
    }

    @Override
    public void c(boolean value)
    {
        debugMode = value;
    }

    @Override
    public boolean c(Context context)
    {
        boolean isSupported = LanriLorDevice.isDeviceUDIDInitialized(context);
        return isSupported;
    }

    public SettingsProvider getPolicyManager()
    {
        SettingsProvider values = SdkContextHolder.getContext().n();
        return values;
    }

    /**
     * Create pair from shared preference "support_email" and "support_phone"
     *
     * @return simple pair
     */
    @Override
    public StringPair d()
    {
        String value1 = getStorage().getString("support_email", "");
        String value2 = getStorage().getString("support_phone", "");
        StringPair identityPair = new StringPair(value1, value2);
        return identityPair;
    }

    @Override
    public void d(int value)
    {
        getStorage().edit().putInt("Current_framework_version", value).commit();
    }

    @Override
    public void d(String serverUrl)
    {
        getStorage().edit().putString("authentication_mode", serverUrl).apply();
    }

    @Override
    public void d(boolean managed)
    {
        getStorage().edit().putBoolean("FirstTimeInitialized", managed).commit();
    }

    public boolean hasActiveSession()
    {
        return b().isPasscodeAuthRequired();
    }

    @Override
    public int e()
    {
        return b().getBiometricMode();
    }

    @Override
    public void e(int value)
    {
        state = value;
    }

    @Override
    public void e(String value)
    {
        getStorage().edit().putString("email", value).apply();
    }

    @Override
    public void e(boolean value)
    {
        getStorage().edit().putBoolean("isEulaRequired", value).commit();
    }

    public boolean isPasscodeRequired2()
    {
        return b().isPasscodeSet();
    }

    @Override
    public int f()
    {
        return LoginSettingsHelper.getSavedAuthType();
    }

    @Override
    public void f(String auth)
    {
        if(SdkContextHolder.getContext().h() == SDKContext.State.IDLE)
        {
            a("appSettings", (CharSequence) auth);
        }
        SdkContextHolder.getContext().c().saveAppSettings(auth);
    }

    @Override
    public void f(boolean isSingleSignOnEnabled)
    {
        this.autoLogin = isSingleSignOnEnabled;
    }

    /*
     * Returns false while the SDK is idle and no SDK settings are pending,
     * else reads EnableSingleSignOn from PasscodePoliciesV2.
     */
    public boolean isSingleSignOnEnabled()
    {
        if(SdkContextHolder.getContext().h() == SDKContext.State.IDLE && !pendingSettings.containsKey("sdkSettings"))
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
    public void g(String value)
    {
        getStorage().edit().putString("Analytics Common Identity", value).commit();
    }

    @Override
    public void g(boolean value)
    {
    }

    @Override
    public boolean g()
    {
        return getPolicyManager().getBooleanSetting("PasscodePoliciesV2",
                                                    "EnableSingleSignOn");
    }

    public boolean isAppTunnelEnabled()
    {
        ProxySetupType proxySetupType = getProxySetupType();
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
        SharedPreferences defaultPreferences = SdkContextHolder.getContext().o();
        return defaultPreferences;
    }

    @Override
    public void h()
    {
        b().setUserAuthenticated(false);
    }

    /**
     * Stores the opdata UUID.
     */
    @Override
    public void h(String token)
    {
        getStorage().edit().putString("opdata_uuid", token).commit();
    }

    @Override
    public void h(boolean value)
    {
        getStorage().edit().putBoolean("authTypeDisabled", value).apply();
    }

    @Override
    public long i()
    {
        return b().getPasscodeTimeout();
    }

    @Override
    public void i(@NonNull String key)
    {
        getStorage().edit().putLong("awsdk_refresh_time_stamp" + key, TokenUtil.currentUtcMillis()).apply();
    }

    @Override
    public void i(boolean locked)
    {
        getStorage().edit().putBoolean("IsUserLoggedIn", locked).commit();
    }

    @Override
    public String j()
    {
        return getStorage().getString("opdata_uuid", null);
    }

    @Override
    public void j(String uuid)
    {
        this.opdataUuid = uuid;
    }

    @Override
    public void j(boolean value)
    {
        getStorage().edit().putBoolean("unifiedPinRotateKey", value).commit();
    }

    @Override
    public SDKDataModel.ServerSource k()
    {
        String s = getStorage().getString("srv_details_input_source", ServerSource.UNKNOWN.toString());
        // valueOf throws if the stored string is not a ServerSource name.
        return ServerSource.valueOf(s);
    }

    @Override
    public void k(String value)
    {
        getStorage().edit().putString("groupId", value).apply();
        SharedPreferences sharedPrefs = DataChannel.getPreferences(SdkContextHolder.getContext().f());
        sharedPrefs.edit().putString("groupId", value).apply();
    }

    @Override
    public String l()
    {
        return getStorage().getString("Analytics Common Identity", "");
    }

    public void setMagCertData(String magCertData)
    {
        getStorage().edit().putString("mag_cert_data", magCertData).commit();
    }

    @Override
    public boolean m()
    {
        return !ArrayUtils2.isEmpty(K());
    }

    @Override
    public long n()
    {
        return getStorage().getLong("network_disconnect_time", 0);
    }

    @Override
    public void o()
    {
        getStorage().edit().putLong("last_check_eula_time", TokenUtil.currentUtcMillis()).commit();
    }

    @Override
    public boolean p()
    {
        long lastAuthTime = b().getLastUserAuthTime();
        long delta = TokenUtil.currentUtcMillis() - lastAuthTime;
        // The passcode timeout is in minutes. For example, 5 gives 300 s, so the session stays
        // valid while delta < 300,000 ms.
        long timeoutInSec = b().getPasscodeTimeout() * 60L;

        // The system clock got reset.
        if(delta < 0)
            delta = (timeoutInSec * 1000) + 1;

        return b().isUserAuthenticated() &&
                (lastAuthTime == 0 || timeoutInSec == 0 || (delta < (timeoutInSec * 1000)));
    }

    @Override
    public int q()
    {
        return b().getOfflineAttempts();
    }

    @Override
    public char[] r()
    {
        char[] keyChars = null;
        CryptoStore keyManager = SdkContextHolder.getContext().j();
        String encrypted = getStorage().getString("groupuserid", "");
        // With no key manager, null is handed on to KeyGuard and ByteConverter.
        byte[] authChallengeBytes = keyManager != null ? keyManager.loadKey(encrypted) : null;
        KeyGuard.storeByteKey(authChallengeBytes, 101);
        keyChars = ByteConverter.bytesToChars(authChallengeBytes);
        KeyGuard.storeCharKey(keyChars, 101);
        return keyChars;
    }

    @Override
    public boolean s()
    {
        return !m() && !"standAlone".equals(B());
    }

    @Override
    public boolean x()
    {
        boolean result = false;
        SDKContext current = SdkContextHolder.getContext();
        SDKContext.State state = current.h();
        // Wipes server details and settings only outside IDLE, on an app that is not initialized
        // and has no HMAC token.
        if (state != SDKContext.State.IDLE && !M() && !m())
        {
            clearSettings();
            c("");
            pendingSettings.clear();
            k("");
            e("");
            current.p().clear();
            current.n().clear();
            current.c().clear();
            a(SDKDataModel.ServerSource.UNKNOWN);
            result = true;
        }
        return result;
    }

    @Override
    public boolean y()
    {
        return !TextUtils.isEmpty(G()) && !TextUtils.isEmpty(getGroupId());
    }

    /**
     * Clears the HMAC tokens, server details, login flags and in-memory session state.
     */
    @Override
    public void z()
    {
        // The master token is cleared first, which forces its timestamp to 0, and then the
        // application token is cleared.
        a(new byte[0], 0L);
        a(new byte[0]);
        c("");
        k("");
        e("");
        setMagCertData("");
        a(0L);
        g(false);
        i(false);

        identityPair = null;
        opdataUuid = null;
        autoLogin = false;
        debugMode = false;
        LoginSettingsHelper.reset();
    }

}
