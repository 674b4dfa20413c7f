package app.keyutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Size;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.SDKAndroidKeystoreException;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.storage.PreferenceErrorListener;

import app.auth.token.AlarmTokenStorage;
import app.auth.token.HardwareBackedTokenStorage;
import app.auth.token.SessionTokenStorage;
import app.auth.token.TokenManager;
import app.crypto.GcmCipher;
import app.crypto.KeystoreWrapper;
import app.crypto.openssl.OpenSslCrypto;
import app.init.Preconditions;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import app.util2.ReportAdapterUtil;
import app.di.ServiceLocator;

import java.security.Key;
import java.util.Arrays;

public class AwKeyUtils {
    public static OpenSslCrypto cachedKeyHelper;

    /**
     * Method which provides the appropriate token manager, depending on API level
     *
     * @param context The non-null app context
     * @param looper  the looper handed to the token manager
     * @return An appropriate token manager, depending on API level
     */
    public static TokenManager createStore(Context context, Looper looper) {
        final TokenManager storage;
        // Only API 23 gets alarm-based storage here; every other level shares the
        // SessionTokenStorage instance.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            storage = new AlarmTokenStorage(context.getApplicationContext(), looper);
        } else {
            storage = SessionTokenStorage.getInstance(context.getApplicationContext(), looper);
        }
        return storage;
    }

    /**
     * This returns the device uid
     *
     * @param context a valid context
     * @return device uid
     */
    @Deprecated
    public static String getDeviceId(final Context context) {
        try {
            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String rid = sharedPreferences.getString("RID851834", "");

            // The random id is generated once and then reused. commit() writes it synchronously,
            // so a second call reads the same value.
            if (rid == null || rid.length() == 0) {
                rid = LanriLorDevice.getAwRandomUid();

                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("RID851834", rid);
                edit.commit();
            }

            return LanriLorDevice.formatDeviceUid(rid + LanriLorDevice.getDeviceSalt(LanriLorDevice.getAwDeviceUid(context)));
        } catch (Exception e) {
            // Any failure, including a missing salt or a bad format, yields an empty string rather
            // than an exception.
            return "";
        }
    }

    public static void storeGcmToken(final Context context, final String token) {
        // Empty or null tokens are ignored, so an existing stored token is never overwritten with
        // a blank one.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("awsdk-gcmToken", token).apply();
    }

    /**
     * Verifies whether this previous encoded key is correct for decrypting data
     *
     * @param storedKey: the 32 byte key to verify
     * @return true: if the verification passed
     */
    public static boolean verifyKey(@Size(32) byte[] storedKey, @NonNull Context context) {
        Preconditions.requireNonNull(storedKey);

        // @Size is only a lint hint, so the length is checked at run time; any length other than
        // 32 is rejected before any state changes.
        if (storedKey.length != 32) {
            return false;
        }

        // This initialization may not have been done yet.
        initKeyHelper(context);

        OpenSslCrypto openSslCrypto = ServiceLocator.get(OpenSslCrypto.class);

        // When the stored flag is set, the Puzzle Box key is checked against the candidate first;
        // a mismatch clears the flag so the keystore copy below is rewritten from the candidate.
        if (openSslCrypto.readStoredFlag(context)) {
            byte[] key = loadPuzzleBoxKey(context);
            if (Arrays.equals(key, storedKey)) {
                return true;
            } else {
                openSslCrypto.saveBooleanPreference(context,false);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeystoreWrapper keystoreWrapper;
            try {
                keystoreWrapper = KeystoreWrapper.getInstance(context);
                SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();

                // Delete even if no alias could be obtained for some reason
                keystoreWrapper.deleteKey("DefInitPassword");

                keystoreWrapper.createAESKey("DefInitPassword");
                SharedPreferences.Editor editor = sharedPreferences.edit();
                byte[] encryptedMasterKey = GcmCipher.encrypt(storedKey, keystoreWrapper.getKey("DefInitPassword"));
                editor.putString("PuzzleBoxAlias", Base64.encodeToString(encryptedMasterKey, Base64.DEFAULT)).apply();
            } catch (SDKAndroidKeystoreException ks) {
                Logger2.error("AWKeyUtils", "Unable to obtain keystore instance", ks);
            }
        }

        // The final answer comes from handleAppUpgrade, even after the keystore copy has been
        // replaced.
        return openSslCrypto.handleAppUpgrade(storedKey, null, context);
    }

    @NonNull
    public static TokenManager createStoreWithFallback(Context context, Looper looper) {
        // Prior to marshmallow don't load keystore
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new AlarmTokenStorage(context.getApplicationContext(), looper);
        }

        TokenManager storeToUse;
        try {
            final HardwareBackedTokenStorage storage = HardwareBackedTokenStorage.getInstance(context.getApplicationContext(), looper);
            // The hardware-backed store is returned only when its key sits in secure hardware;
            // otherwise, or on a keystore error, selection falls back to createStore.
            if (storage.isKeyInSecureHardware()) {

                // Remove SessionTokenStorage on hardware backed devices
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    SessionTokenStorage.getInstance(context.getApplicationContext(), looper).refresh();
                }
                return storage;
            }

            storeToUse = createStore(context, looper);
        } catch (SDKAndroidKeystoreException ks) {
            Logger2.error("AWKeyUtils", "Unable to use hardware backed keystore", ks);
            storeToUse = createStore(context, looper);
        }

        return storeToUse;
    }

    /**
     * This returns the device uid
     *
     * @param context a valid context
     * @return device uid
     */
    @Deprecated
    public static String getDeviceUid(Context context) {
        try {
            // Retrieve any previously stored token
            String token = getGcmToken(context);

            // A token stored by an earlier call is reused, which keeps the returned uid the same
            // across calls.
            if (TextUtils.isEmpty(token)) {
                // Generate a token
                token = LanriLorDevice.getAwRandomUid();
                storeGcmToken(context, token);
            }

            return LanriLorDevice.formatDeviceUid(LanriLorDevice.
                    getRandomValueNative(context, token) + LanriLorDevice.getDeviceSalt(LanriLorDevice.getSeedValueV2(context, OpenSSLWrapper.getAWSeedV2Key())));
        } catch (Exception e) {
            Logger2.error("AWKeyUtils", "error while getting id");
        }
        return "";
    }

    /**
     * Return a key derived from the encrypted Puzzle Box.
     *
     * @param context Application context
     * @return Base64 encoded key
     */
    @Deprecated
    public static String getEncodedKey(@NonNull Context context) {
        initKeyHelper(context);

        final byte[] masterKey = OpenSslCrypto.lazyInstance().deriveMasterKey(null, context);
        // A null master key maps to "" rather than an encoding of empty input. NO_WRAP keeps the
        // result on one line.
        if (masterKey == null) {
            return "";
        }
        return Base64.encodeToString(masterKey,  Base64.NO_WRAP);
    }

    public static String getGcmToken(final Context context) {
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("awsdk-gcmToken", "");
    }

    /**
     * Obtain a key from the Puzzle Box.
     *
     * @param context Application context
     * @return Raw key
     */
    public static byte[] loadPuzzleBoxKey(@NonNull Context context) {
        initKeyHelper(context);

        final OpenSslCrypto openSslCrypto = ServiceLocator.get(OpenSslCrypto.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeystoreWrapper keystoreWrapper = KeystoreWrapper.getInstance(context);
                SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();

                byte[] masterKey;
                // The key is rebuilt when either half is missing, because the wrapped copy in
                // preferences is useless without its keystore key, and a stray keystore key would
                // leave the old alias without a matching secret.
                if (!keystoreWrapper.exists("DefInitPassword") || !sharedPreferences.contains("PuzzleBoxAlias")) {
                    // Delete even if no alias could be obtained for some reason
                    keystoreWrapper.deleteKey("DefInitPassword");

                    masterKey = openSslCrypto.deriveMasterKey(null, context);
                    keystoreWrapper.createAESKey("DefInitPassword");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    byte[] encryptedMasterKey = GcmCipher.encrypt(masterKey, keystoreWrapper.getKey("DefInitPassword"));
                    editor.putString("PuzzleBoxAlias", Base64.encodeToString(encryptedMasterKey, Base64.DEFAULT)).apply();
                    return masterKey;
                }

                String alias = sharedPreferences.getString("PuzzleBoxAlias", null);
                // Decryption uses the same keystore key that wrapped the stored value; any failure
                // here, such as a missing alias or a bad tag, drops to the catch and then to plain
                // derivation.
                return GcmCipher.decrypt(Base64.decode(alias, Base64.DEFAULT), keystoreWrapper.getKey("DefInitPassword"));
            } catch (Exception e) {
                Logger2.error("AWKeyUtils", "Unable to obtain keystore instance", e);
            }

            // Will end up here if key fails to be retrieved or keystore instance creation was unsuccessful
            ReportAdapterUtil.reportSdkException(context, PreferenceErrorListener.PreferenceErrorCode.PUZZLE_BOX_MIGRATION, "Puzzle Box migration failure");
        }

        return openSslCrypto.deriveMasterKey(null, context);
    }

    /**
     * Init the shared helper object. Call this method before requiring cached key.
     */
    public static void initKeyHelper(Context context){
        // This check is not synchronized, so concurrent first calls may each run getInstance; each
        // one assigns the same lazyInstance result.
        if (cachedKeyHelper != null) {
            return;
        }

        try {
            OpenSslCrypto.getInstance(context);
            cachedKeyHelper = OpenSslCrypto.lazyInstance();
        } catch (OpenSSLLoadException e) {
            // A failure to load the native library is rethrown unchecked, so every caller of
            // initKeyHelper fails fast.
            throw new RuntimeException(e);
        }
    }
}
