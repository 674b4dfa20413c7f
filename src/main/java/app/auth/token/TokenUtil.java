/*
 * Provides static helpers that turn TokenData into and out of Bundles, Base64-encode and decode
 * byte values, and clear token entries from preferences. Encoders return "" for empty input and
 * decoders return null for empty input, so an absent value stays absent through a round trip.
 * fromBundle upgrades a v1 bundle to the v2 byte-array keys before building WrappedKeyMaterial,
 * and syncLastCredTime reconciles a token's credential-entry time with this app's stored value.
 */
package app.auth.token;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.lanrilor.storage.PreferenceErrorListener;

import app.biometrics.BiometricUtility;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.ReportAdapterUtil;
import app.util2.Reporter;
import app.util2.SecurePreferenceUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.koin.java.KoinJavaComponent;

/**
 * Class to handle converting token to the various ways it needs to be formatted.
 */

public class TokenUtil {

    /**
     * Uses the platform default charset.
     */
    public static final byte[] clearActionBytes = "ClearAction".getBytes();

    public static Bundle toBundle(TokenData token) {
        if (token == null) {
            return null;
        }
        // 12 is only an initial capacity hint; saveToBundle may add more keys.
        Bundle bundle = new Bundle(12);
        token.saveToBundle(bundle);
        return bundle;
    }

    public static TokenData createClearToken() {
        // The clear token carries the marker bytes and the current UTC time, with the remaining
        // object fields null.
        return new WrappedKeyMaterial(clearActionBytes, currentUtcMillis(), null,null,
                null, null, null, null, null, 2);
    }


    @Nullable
    public static TokenData fromBundle(@Nullable Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        // With no "tk_ver" the bundle is taken to be v1: its string fields are decoded into *_v2
        // byte arrays using the flags TokenDataV1.saveToBundle wrote. The bundle is mutated in
        // place.
        if (TextUtils.isEmpty(bundle.getString("tk_ver"))) {
            byte[] mutableRs1 = TokenUtil.decodeRs1(bundle.getString("rs1"));
            bundle.putByteArray("rs1_v2", mutableRs1);
            bundle.putByteArray("pb_salt_v2", decodeBase64Nowrap(bundle.getString("pb_salt")));
            bundle.putByteArray("mk_salt_v2", decodeBase64(bundle.getString("mk_salt")));
            return new WrappedKeyMaterial(bundle);
        } else {
            return new WrappedKeyMaterial(bundle);
        }
    }

    /**
     * The three encoders differ in output form: for two zero bytes they give "AAA", "AAA=" and
     * "AAA=\n" respectively.
     */
    public static String encodeBase64(byte[] rs1Bytes) {
        return ArrayUtils2.isEmpty(rs1Bytes) ? "" : Base64.encodeToString(rs1Bytes,
                Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String encodeBase64NoWrap(byte[] rs1Bytes) {
        return ArrayUtils2.isEmpty(rs1Bytes) ? "" : Base64.encodeToString(rs1Bytes,
                Base64.NO_WRAP);
    }

    public static String encodeBase64NoFlags(byte[] rs1Bytes) {
        return ArrayUtils2.isEmpty(rs1Bytes) ? "" : Base64.encodeToString(rs1Bytes,
                Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String encodedRs1) {
        if (TextUtils.isEmpty(encodedRs1)) {
            return null;
        }
        return Base64.decode(encodedRs1, Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] decodeBase64Nowrap(String encodedRs1) {
        if (TextUtils.isEmpty(encodedRs1)) {
            return null;
        }
        return Base64.decode(encodedRs1, Base64.NO_WRAP);
    }

    /**
     * Clears the stored token entries from the default preferences.
     */
    @SuppressLint("ApplySharedPref")
    public static void clearAppPreferences(Context context) {
        // Unlike clearPreferences, this leaves e_version and data_shared in place.
        clearAllKeys(PreferenceManager.getDefaultSharedPreferences(context));
        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7", "")
                .putString("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af", "")
                .remove("encrypt_flag")
                .remove("~\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7~")
                .remove("~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~")
                .remove("\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae")
                .remove("\u03ac\u03bb\u03b1\u03c2")
                .remove("authType")
                .remove("Rs1")
                .remove("saveRS1")
                .remove("token_version")
                .commit();
    }

    /**
     * Returns null if either input is null; for example, lengths 3 and 5 give an 8-byte array with
     * first's bytes leading.
     */
    public static byte[] concatBytes(byte[] first, byte[] second) {
        if (null == first || null == second) {
            return null;
        }
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        return both;
    }

    public static long currentUtcMillis() {
        // Epoch milliseconds do not depend on time zone, so this returns the same value as
        // System.currentTimeMillis.
        Calendar utcCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long utc = System.currentTimeMillis();
        utcCal.setTimeInMillis(utc);
        return utcCal.getTimeInMillis();
    }

    public static boolean isNewerToken(TokenData token, TokenData currentToken) {
        // True when either token is null or token's userId is strictly greater; equal ids, such as
        // 5 and 5, give false.
        return currentToken == null || token == null || token.userId > currentToken.userId;
    }

    public static byte[] decodeRs1(String encodedRs1) {
        if (TextUtils.isEmpty(encodedRs1)) {
            return null;
        }

        try {
            // Invalid Base64 is reported and logged, and the method then returns null.
            return Base64.decode(encodedRs1, Base64.NO_WRAP);
        } catch (IllegalArgumentException iae) {
            ReportAdapterUtil.reportPreferenceError(SdkContextHolder.getContext().getContext()
                    , PreferenceErrorListener.PreferenceErrorCode.DECODE_FAILURE, "RS1 Base64 decode fail ");
            Reporter.error("TokenUtil", "RS1 decode fail :" + iae.getMessage());
        }
        return null;
    }

    public static boolean isInitFromOtherApp(Intent intent) {
        // True only when the other-app flag is set and the AES-wrap flag is not; a null intent
        // gives false.
        if (intent != null
                && intent.getBooleanExtra("init_result_from_other_aw_app", false)
                && !intent.getBooleanExtra("init_aes_wrap_token", false)) {
            return true;
        }
        return false;
    }

    public static void clearAllKeys(SharedPreferences sharedPreferences) {
        List<String> keysToClear = Arrays.asList("\u03ba\u03bb\u03b5\u03b9\u03b4\u03af",
                "\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7",
                "\u03ba\u03b1\u03c4\u03b1\u03bd\u03b1\u03bb\u03c9\u03c4\u03ae",
                "\u03ac\u03bb\u03b1\u03c2",
                "authType",
                "Rs1",
                "~\u03ba\u03bb\u03b5\u03b9\u03b4\u03af~",
                "~\u03ad\u03bd\u03b4\u03b5\u03b9\u03be\u03b7~");
        // Only the listed entries are zeroized; flags such as encrypt_flag and saveRS1 are not on
        // the list.
        SecurePreferenceUtils.zeroizeSecurePreferences(sharedPreferences, keysToClear);
    }

    public static void syncLastCredTime(TokenData tokenData) {
        Reporter.verbose("TokenUtil", "updateTokenLastCredTimeAndResetBiometricKey");
        if (tokenData != null && tokenData.getMetadata() != null) {
            SharedPreferences sharedPreferences = SdkContextHolder.getContext().getDefaultStorage();
            // A zero token time takes the local value. A larger token time, for example 200
            // against a local 100, overwrites the local value and resets the biometric key. A time
            // equal to or below the local value changes nothing.
            long lastCredEntryTimeCurrentApp = sharedPreferences.getLong("lastCredEntryTimeCurrentApp", 0l);
            if (tokenData.getMetadata().lastCredentialsEntryTime == 0l) {
                Reporter.verbose("TokenUtil", "lastCredentialsEntryTime is empty setting local value");
                tokenData.getMetadata().lastCredentialsEntryTime = lastCredEntryTimeCurrentApp;
            } else if (tokenData.getMetadata().lastCredentialsEntryTime > lastCredEntryTimeCurrentApp) {
                Reporter.verbose("TokenUtil", "lastCredentialsEntryTime updated from peer app");
                sharedPreferences.edit().putLong("lastCredEntryTimeCurrentApp", tokenData.getMetadata().lastCredentialsEntryTime).apply();
                KoinJavaComponent.get(BiometricUtility.class).resetBiometricKey();
            }
        }
    }
}
