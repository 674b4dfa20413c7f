/*
 * Handles device biometrics for the SDK. It checks whether biometrics are available or enrolled,
 * shows and cancels a BiometricPrompt, and keeps a Keystore key under the alias "BiometricKey".
 * Dependencies (SDKContext, Context) come from Koin on each use. SDKContext default storage holds
 * the state: the key-creation failure flag and the two timestamps used for expiry.
 * isBiometricKeyValid tests the key by initializing a cipher with it, and resetBiometricKey
 * recreates the key when that test fails. hideBiometricPrompt only has an effect after
 * showBiometricPrompt has stored a prompt.
 */
package app.biometrics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.AnchorAppEnrollmentState;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.PreferenceErrorListener;

import app.crypto.KeystoreWrapper;
import app.init.ResourceIds;
import app.util2.Logger2;
import app.util2.ReportAdapterUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.security.Key;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

import org.koin.core.Koin;
import org.koin.core.KoinComponent;

public final class BiometricUtility implements KoinComponent
{
    /**
     * Assigned by showBiometricPrompt and read by hideBiometricPrompt. It stays null until a
     * prompt has been shown.
     */
    public BiometricPrompt biometricPrompt;
    public final String logTag;

    public BiometricUtility() {
        this.logTag = "BiometricUtility";
    }

    public final void hideBiometricPrompt() {
        // Does nothing when no prompt has been shown; otherwise it cancels the prompt created most
        // recently.
        if (this.biometricPrompt != null) {
            final BiometricPrompt biometricPrompt = this.biometricPrompt;
            if (biometricPrompt != null) {
                biometricPrompt.cancelAuthentication();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
            throw null;
        }
    }

    /**
     * Returns the flag that resetBiometricKey sets when key creation fails and clears when it
     * succeeds; it reads false if never written.
     */
    public final boolean isBiometricKeyCreationException() {
        return ((SDKContext) this.getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getDefaultStorage().getBoolean("biometricKeyCreationException", false);
    }

    public final boolean isBiometricsEnabled(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        final int canAuthenticate = BiometricManager.from(context).canAuthenticate();
        // 0: can authenticate, 11: hardware present but nothing enrolled
        return canAuthenticate == 0 || canAuthenticate == 11;
    }

    /**
     * Stricter than isBiometricsEnabled because only state 0 counts; resetBiometricKey uses this
     * check.
     */
    public final boolean isBiometricsEnrolled(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return BiometricManager.from(context).canAuthenticate() == 0;
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public final boolean isBiometricTimeExpired() {
        final long long1 = ((SDKContext) this.getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getDefaultStorage().getLong("biometricExpiryTime", 0L);
        final long long2 = ((SDKContext) this.getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getDefaultStorage().getLong("lastCredEntryTimeCurrentApp", 0L);
        Logger2.verbose(this.logTag, "Biometric expiry time is " + long1);
        Logger2.verbose(this.logTag, "lastPasscodeLoginTime " + long2);
        // A window of zero or less means it never expires. For example, with a window of 300000, a
        // last entry 400000 ms ago gives true, and one 200000 ms ago gives false.
        if (long1 > 0L) {
            if (long2 == 0L) {
                Logger2.verbose(this.logTag, "Biometric time expired or lastCred time not present");
                return true;
            }
            if (System.currentTimeMillis() - long2 > long1) {
                Logger2.verbose(this.logTag, "Biometric time expired or lastCred time not present");
                return true;
            }
        }
        return false;
    }

    public final void resetBiometricKey() {
        // Runs only on API 24+ with biometrics enrolled, and only when isBiometricKeyValid reports
        // the key as missing or permanently invalidated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.isBiometricsEnrolled((Context) this.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null))) {
            if (!this.isBiometricKeyValid()) {
                Logger2.verbose(this.logTag, "resetting biometric Key");
                final KeystoreWrapper.Companion companion = KeystoreWrapper.Companion;
                final Context context = ((SDKContext) this.getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "get<SDKContext>().context");
                final KeystoreWrapper instance = companion.getInstance(context);
                try {
                    // The old key is deleted first so that the new key is created under the same
                    // alias with no earlier key present.
                    if (instance.exists("BiometricKey")) {
                        instance.deleteKey("BiometricKey");
                    }
                    instance.createBiometricKey("BiometricKey");
                    Logger2.verbose(this.logTag, "creating new bio Key");
                    ((SDKContext) this.getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getDefaultStorage().edit().putBoolean("biometricKeyCreationException", false).apply();
                }
                catch (Exception e) {
                    // On failure the flag is set to true and the failure is reported, leaving no
                    // usable key; callers can detect this through isBiometricKeyCreationException.
                    Logger2.error(this.logTag, "Error creating biometric Key " + e.getMessage());
                    ((SDKContext) this.getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getDefaultStorage().edit().putBoolean("biometricKeyCreationException", true).apply();
                    ReportAdapterUtil.reportSdkException((Context) this.getKoin().get(Reflection.getOrCreateKotlinClass(Context.class), null, null), PreferenceErrorListener.PreferenceErrorCode.BIOMETRIC_KEY_CREATION_FAILURE, "Error creating key with biometrics enrolled");
                }
            }
        }
    }

    public final void showAlertForEnrollment(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        AnchorAppEnrollmentState anchorAppEnrollmentStatus = null;
        try {
            final SDKManager init = SDKManager.init(context);
            Intrinsics.checkExpressionValueIsNotNull(init, "SDKManager.init(context)");
            anchorAppEnrollmentStatus = init.getAnchorAppEnrollmentStatus();
        }
        catch (LanriLorSDKException ex) {}
        // Posted to the main looper so the dialog is built on the UI thread even when this is
        // called from a background thread.
        new Handler(Looper.getMainLooper()).post(new EnrollmentAlertRunnable(context, anchorAppEnrollmentStatus));
    }

    public final void showBiometricPrompt(final Fragment fragment, final BiometricPrompt.AuthenticationCallback authenticationCallback) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        Intrinsics.checkParameterIsNotNull(authenticationCallback, "callback");
        // Each call creates a new prompt with its own single-thread executor, so the
        // authentication callback runs on that thread, not the main thread.
        this.biometricPrompt = new BiometricPrompt(fragment, Executors.newSingleThreadExecutor(), authenticationCallback);
        final BiometricPrompt biometricPrompt = this.biometricPrompt;
        if (biometricPrompt != null) {
            biometricPrompt.authenticate(new BiometricPrompt.PromptInfo.Builder().setTitle(fragment.getString(ResourceIds.biometric_description)).setNegativeButtonText(fragment.getString(ResourceIds.awsdk_cancel)).build());
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("biometricPrompt");
        throw null;
    }

    // An invalidated key makes the cipher initialization throw KeyPermanentlyInvalidatedException
    public final boolean isBiometricKeyValid() {
        // Below API 24 no check is made and the key counts as valid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                final KeystoreWrapper.Companion companion = KeystoreWrapper.Companion;
                final Context context = ((SDKContext) this.getKoin().get(Reflection.getOrCreateKotlinClass(SDKContext.class), null, null)).getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                final KeystoreWrapper instance = companion.getInstance(context);
                if (!instance.exists("BiometricKey")) {
                    return false;
                }
                final Key key = instance.getKey("BiometricKey");
                // Initializing the cipher with the key serves as the test; the cipher itself is
                // thrown away.
                Cipher.getInstance("AES/GCM/NoPadding").init(1, key);
            }
            catch (Exception ex) {
                // Only permanent invalidation counts as invalid. Any other exception in the try
                // block still returns true.
                return !(ex instanceof KeyPermanentlyInvalidatedException);
            }
        }
        return true;
    }

    public static final class Companion
    {
    }
}
