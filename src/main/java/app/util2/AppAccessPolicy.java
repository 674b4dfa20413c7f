/*
 * Decides whether another app may use this SDK's services, judging it by its signing certificate.
 * queryAppPermission returns a one-row cursor when a work profile is active or the app's Base64
 * signature matches an entry in the stored trusted-keys JSON array. isAppAccessPermitted keys a
 * shared status cache by a digest of that signature and falls back to resolveRestriction on a
 * miss, which checks implicit trust, profile owner or allow list, then internal management. Each
 * result stays cached until clearAppSignatureCache, so a denial also sticks until then.
 * isSignatureTrusted and isTrustedApp give uncached answers.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Binder;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import device.admin.ProfileOwnerChecker;
import app.crypto.openssl.OpenSslCrypto;
import app.sdk.context.SdkContextHolder;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.signaturevalidation.PackageSignatureCheckUtility;
import com.lanrilor.storage.PreferenceErrorListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class AppAccessPolicy {
    public static String LOG_TAG;
    public static String PREFS_NAME;
    public static String unexpectedErrorMessage;
    public static String COLUMN_PUBLIC_KEY;
    public static String KEY_TRUSTED_KEYS;
    public static int STATUS_ALLOWLISTED;
    public static int STATUS_INTERNAL_MANAGED;
    public static int STATUS_DENIED;
    public static int STATUS_UNKNOWN;
    public static String COLUMN_PACKAGE_NAME;
    /**
     * Maps the Base64 digest from getEncodedSignature to one of the STATUS_ codes. It is filled
     * only by resolveRestriction and emptied only by clearAppSignatureCache, and it is concurrent
     * because several callers may check apps at once.
     */
    public final ConcurrentHashMap<String, Integer> statusCache = new ConcurrentHashMap<>();
    /**
     * Unlike the other status codes, which the static block assigns as 1 to 4, this one is a
     * compile-time constant.
     */
    public static final int STATUS_IMPLICIT_TRUSTED = 0;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    static {
        unexpectedErrorMessage = "LanriLorSDKException Unexpected exception";
        STATUS_ALLOWLISTED = 1;
        STATUS_INTERNAL_MANAGED = 2;
        STATUS_DENIED = 3;
        STATUS_UNKNOWN = 4;
        COLUMN_PACKAGE_NAME = "apppkgname";
        COLUMN_PUBLIC_KEY = "apppublickey";
        PREFS_NAME = "signature_prefs";
        KEY_TRUSTED_KEYS = "trustedKeys";
        LOG_TAG = "AppPermissionUtility";
        new Companion(null);
    }

    /**
     * Returns a cursor with a package-name column and a public-key column, or null when the app
     * cannot be read or matches no trusted key. The rows are built in memory, so nothing here
     * queries the stored preferences except getTrustedKeys.
     */
    public final Cursor queryAppPermission(String packageName, Context context) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(context, "context");
        String[] strArr = {COLUMN_PACKAGE_NAME, COLUMN_PUBLIC_KEY};
        MatrixCursor matrixCursor = new MatrixCursor(strArr);
        ProfileOwnerChecker profileOwnerChecker = ProfileOwnerChecker.INSTANCE;
        // When a work profile is active, every package is let through with an empty key and no
        // signature is read.
        if (profileOwnerChecker.isProfileOwnerAppActive(context)) {
            matrixCursor.addRow(new Object[]{packageName, ""});
            Logger2.info(LOG_TAG, "Work Profile detected allowing  " + packageName, null, 4, null);
        } else {
            byte[] packageSignature = SignatureUtils.getPackageSignature(packageName, context.getPackageManager());
            if (ArrayUtils2.isEmpty(packageSignature)) {
                // A missing package or unreadable certificate gives null rather than an empty
                // cursor.
                return null;
            }
            // With NO_WRAP the encoding has no line breaks and can be compared with the
            // stored keys, which are only trimmed.
            String signature = Base64.encodeToString(packageSignature, Base64.NO_WRAP);
            SDKContext sdkContext = SdkContextHolder.getContext();
            Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
            String trustedKeys = getTrustedKeys(sdkContext);
            // An empty stored value, which is also the default, skips the loop and ends in the "no
            // trust keys" null below.
            if (!TextUtils.isEmpty(trustedKeys)) {
                try {
                    JSONArray jsonArray = new JSONArray(trustedKeys);
                    int length = jsonArray.length();
                    if (length > 0) {
                        int i = 0;
                        // Walks the array until the first match; for example, with three keys and
                        // a match at index 1 it returns after two comparisons, and with no match
                        // it breaks once nextIndex reaches length.
                        while (true) {
                            int nextIndex = i + 1;
                            String string = jsonArray.getString(i);
                            Intrinsics.checkExpressionValueIsNotNull(string, "jsonArray.getString(i)");
                            String trustedKey = string.trim();
                            Intrinsics.checkExpressionValueIsNotNull(signature, "signature");
                            if (Objects.equals(trustedKey, signature.trim())) {
                                matrixCursor.addRow(new Object[]{packageName, signature});
                                return matrixCursor;
                            } else if (nextIndex >= length) {
                                break;
                            } else {
                                i = nextIndex;
                            }
                        }
                    }
                } catch (JSONException unused) {
                    // A malformed stored value is reported as a settings parse failure and then
                    // treated as no match, so the method still returns null.
                    ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.CUSTOM_SETTINGS_PARSE_FAILURE);
                }
            }
            Logger2.info(LOG_TAG, "No trust keys entry for " + packageName, null, 4, null);
            return null;
        }
        return matrixCursor;
    }

    /**
     * Resolves the package of the current Binder caller from its uid. It returns an empty string,
     * never null, when the uid has no name or the lookup throws.
     */
    public final String getCallingPackageName(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "appContext");
        String packageName = "";
        try {
            packageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            Binder.clearCallingIdentity();
        } catch (Exception e) {
            Logger2.info(unexpectedErrorMessage + " getPackageId().", e);
        }
        return packageName == null ? "" : packageName;
    }

    @VisibleForTesting
    public final String getTrustedKeys(SDKContext sdkContext) {
        String trustedKeys;
        String expressionText;
        Intrinsics.checkParameterIsNotNull(sdkContext, "sdkContext");
        SharedPreferences sharedPreferences = sdkContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sdkContext.getState() != SDKContext.State.IDLE) {
            trustedKeys = sdkContext.getDefaultStorage().getString(KEY_TRUSTED_KEYS, "");
            if (trustedKeys == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            expressionText = "sdkContext.sdkSecurePref\u2026tring(TRUSTED_KEYS, \"\")!!";
        } else {
            trustedKeys = sharedPreferences.getString(KEY_TRUSTED_KEYS, "");
            if (trustedKeys == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            expressionText = "prefs.getString(TRUSTED_KEYS, \"\")!!";
        }
        Intrinsics.checkExpressionValueIsNotNull(trustedKeys, expressionText);
        return trustedKeys;
    }

    /**
     * Returns the Base64 digest of the first signing certificate, or null when it cannot be read;
     * with DEFAULT flags the result may end in a newline.
     */
    public final String getEncodedSignature(String packageName, PackageManager packageManager) {
        // This digest, not the raw signature, is the cache key used by isAppAccessPermitted.
        byte[] packageSignature = SignatureUtils.getPackageSignature(packageName, packageManager);
        if (!ArrayUtils2.isEmpty(packageSignature)) {
            return Base64.encodeToString(OpenSslCrypto.lazyInstance().digest(packageSignature), Base64.DEFAULT);
        }
        return null;
    }

    public final void clearAppSignatureCache() {
        this.statusCache.clear();
    }

    /**
     * Answers from the cache when it can: codes 0, 1 and 2 grant access, a cached denial (3)
     * refuses at once without rechecking, and an absent entry counts as STATUS_UNKNOWN (4) and
     * triggers a full check. For example, the first call for a new app finds nothing, gets 4 and
     * calls resolveRestriction, which stores its verdict for later calls.
     */
    public final boolean isAppAccessPermitted(String packageName, PackageManager packageManager, Context context) {
        int intValue;
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(packageManager, "mPackageManager");
        Intrinsics.checkParameterIsNotNull(context, "context");
        String encodedSignature = getEncodedSignature(packageName, packageManager);
        if (StringUtils2.isNullOrEmpty(encodedSignature)) {
            return false;
        }
        Integer num = this.statusCache.get(encodedSignature);
        if (num == null) {
            intValue = STATUS_UNKNOWN;
        } else {
            intValue = num.intValue();
        }
        if (intValue == STATUS_IMPLICIT_TRUSTED || intValue == STATUS_ALLOWLISTED || intValue == STATUS_INTERNAL_MANAGED) {
            return true;
        }
        if (intValue == STATUS_UNKNOWN) {
            if (encodedSignature == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            return resolveRestriction(packageName, packageManager, context, encodedSignature);
        }
        return false;
    }

    /**
     * Checks in a fixed order and caches the first that holds: implicit trust, then an active
     * profile owner or the third-party allow list, then internal management; otherwise the app is
     * cached as denied. Changing the order changes which code is stored, though only the denied
     * case returns false.
     */
    public final boolean resolveRestriction(String packageName, PackageManager packageManager, Context context, String encodedSignature) {
        if (isImplicitlyTrusted(packageName, packageManager)) {
            this.statusCache.put(encodedSignature, Integer.valueOf(STATUS_IMPLICIT_TRUSTED));
            return true;
        }
        if (ProfileOwnerChecker.INSTANCE.isProfileOwnerAppActive(context) || PackageSignatureCheckUtility.INSTANCE.isThirdPartyAllowListedApp(packageName, context)) {
            this.statusCache.put(encodedSignature, Integer.valueOf(STATUS_ALLOWLISTED));
            return true;
        } else if (PackageSignatureCheckUtility.INSTANCE.isThirdPartyInternalManagedApp(packageName, context)) {
            this.statusCache.put(encodedSignature, Integer.valueOf(STATUS_INTERNAL_MANAGED));
            return true;
        } else {
            this.statusCache.put(encodedSignature, Integer.valueOf(STATUS_DENIED));
            return false;
        }
    }

    /**
     * An empty or null public key falls back to the policy checks in isTrustedApp; a non-empty key
     * is compared directly with the package's signature.
     */
    public final boolean isSignatureTrusted(String packageName, String publicKey, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(packageManager, "packageManager");
        if (StringUtils2.isNullOrEmpty(publicKey)) {
            return isTrustedApp(packageName, packageManager);
        }
        if (publicKey == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return PackageSignatureCheckUtility.INSTANCE.comparePackageSignature(packageName, packageManager, publicKey);
    }

    public final boolean isImplicitlyTrusted(String packageName, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(packageManager, "packageManager");
        return PackageSignatureCheckUtility.INSTANCE.isLanriLorImplicitTrustedApp(packageName, packageManager);
    }

    /**
     * Applies only the implicit-trust, profile-owner and allow-list checks, leaving out internal
     * management, and neither reads nor writes the status cache. It uses the SDK context's Context
     * rather than one passed by the caller.
     */
    public final boolean isTrustedApp(String packageName, PackageManager packageManager) {
        Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        Intrinsics.checkParameterIsNotNull(packageManager, "packageManager");
        SDKContext sdkContext = SdkContextHolder.getContext();
        Intrinsics.checkExpressionValueIsNotNull(sdkContext, "SDKContextManager.getSDKContext()");
        Context context = sdkContext.getContext();
        if (isImplicitlyTrusted(packageName, packageManager)) {
            return true;
        }
        ProfileOwnerChecker profileOwnerChecker = ProfileOwnerChecker.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        if (!profileOwnerChecker.isProfileOwnerAppActive(context) && !PackageSignatureCheckUtility.INSTANCE.isThirdPartyAllowListedApp(packageName, context)) {
            return false;
        }
        return true;
    }
}
