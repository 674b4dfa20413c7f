/*
 * Wipes stored SDK and app state on the device: preferences, configuration, keys, certificates and
 * token material, grouped by the Type scope (ALL, APP, SDK, OG_USER). The public entry points
 * clear, clearConfiguration and clearSecurePreference dispatch to private helpers. Each helper
 * reaches storage through the holder's current SDK context or through the application context.
 * clearAll runs the broadest wipe, then publishes SDK_RESET, resets and reinitializes the SDK
 * context, resets the device UUID and restarts Koin. Steps that touch the old context's storage
 * must therefore run before that reset.
 */
package com.lanrilor.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.apteligent.ApteligentServiceClient;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.SDKAndroidKeystoreException;
import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.util.FileUtils;

import app.pbe.NotificationSync;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenUtil;
import app.crypto.CryptoStore;
import app.crypto.KeystoreWrapper;
import app.crypto.openssl.OpenSslCrypto;
import app.koin.KoinModule;
import d.a.i.net.ETagManager;
import app.securechannel.SecureChannelUtility;
import app.certificate.CertAuthAliasUtil;
import app.sdk.context.SdkContextHolder;
import app.core.task.DefaultTaskExecutor;
import app.util2.ComplianceManager;
import app.util2.ReportAdapterUtil;
import app.util2.Reporter;
import app.util2.SecurePreferenceUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

@Keep
public class SDKClearActionImpl implements SDKClearAction {
    /**
     * Log tag passed to every Reporter call in this class.
     */
    public static final String TAG = "SDKClearActionImpl";
    public Context context;

    public SDKClearActionImpl(Context context) {
        // Only the application context is kept, so the instance does not hold on to an Activity,
        // and the UnifiedPinProvider check in clearTokenKeys is made against the application
        // object.
        this.context = context.getApplicationContext();
    }

    private void clearAppSecurePreference() {
        // Nothing happens while the SDK context is IDLE, including the appSettingsTable deletion
        // below.
        if (SdkContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
            Map<String, SharedPreferences> appSecurePreferences = SdkContextHolder.getSDKContext().getAllPreferences();
            if (appSecurePreferences != null) {
                // The loop walks a copy, so clearing each preference never iterates the context's
                // own map directly; a null map skips straight to the table deletion.
                Map<String, SharedPreferences> map = new HashMap<>(appSecurePreferences);
                for (Map.Entry<String, SharedPreferences> entry : map.entrySet()) {
                    entry.getValue().edit().clear().commit();

                }
            }
            deletePreferenceTable("appSettingsTable");
        }
    }

    private void clearAppConfiguration() {
        // commit writes synchronously, so the removal is on disk before the encrypted storage is
        // cleared and before later wipe steps run.
        SdkContextHolder.getSDKContext().getDefaultStorage().edit().remove("appSettings").commit();
        SdkContextHolder.getSDKContext().getEncryptedStorage().clear();
    }

    private void clearIACert() {
        if (SdkContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
            CertAuthAliasUtil.clearCertAuthAlias();
        }

    }

    /**
     * The OpenSSL stored file is wiped first, then the secure channel certificates; used by
     * clearAll and the OG_USER path.
     */
    private void clearAWRootAndSecureChannelCert() {
        OpenSslCrypto.wipeStoredFile();
        SecureChannelUtility.deleteCertificates(context);
    }

    private void clearSecureChannelData() {
        SecureChannelUtility.deleteCertificates(context);
    }

    private void clearAwsdkPreferences() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE);
        // The two named keys are zeroized before the whole preference file is cleared below.
        SecurePreferenceUtils.zeroizeSecurePreferences(sharedPreferences, Arrays.asList("dbHashcode", "awsdk_copy_key"));
        File file = new File(context.getFilesDir(), "awsdk_backup.txt");
        // File.length returns 0 for a missing file, so a backup that was never written is zeroized
        // over zero bytes.
        FileUtils.zeroizeFile(file.getAbsolutePath(), file.length());
        sharedPreferences.edit().clear().commit();
    }

    private void clearTokenKeys() {
        // token components are only reachable when the application context provides them
        if (context instanceof UnifiedPinProvider) {
            try {
                ((UnifiedPinProvider) (context)).getEscrowKeyManager().resetEscrow();
                ((UnifiedPinProvider) (context)).getUnifiedPinInputManager().reset();
                ((UnifiedPinProvider) (context)).getTokenChannel().refresh();
                ((UnifiedPinProvider) (context)).getTokenFactory().clear();
            } catch (IllegalStateException e) {
                // An IllegalStateException from any of the four calls skips the ones after it; the
                // fallback clears the app preferences through TokenUtil instead.
                Reporter.error(TAG, "Exception while clearing token keys due to openssl loading", e);
                TokenUtil.clearAppPreferences(context);
            }
        }
        // Runs whether or not the context is a UnifiedPinProvider and whether or not the try block
        // failed.
        context.getSharedPreferences("temp_unifiedpin", Context.MODE_PRIVATE).edit().clear().commit();

    }

    private void clearsqlCipherPreference() {
        context.getSharedPreferences("sqlcipher_preferences", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private void clearDataModelCache() {
        KoinJavaComponent.get(SDKDataModel.class).refresh();
    }

    private void clearApteligentToken() {
        // Runs in parallel, so callers such as clearAll carry on without waiting for the
        // Apteligent tokens to be wiped.
        DefaultTaskExecutor.runParallel(KoinJavaComponent.get(ApteligentServiceClient.Helper.class)::wipeTokensInApteligent);
    }

    public void clearDefaultSharedPreferenceKeys() {
        // Only the passcode_escrowed key is removed; other default shared preference entries stay.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("passcode_escrowed").commit();
    }

    private void clearSDKConfiguration() {
        // The cached ETags are cleared before the stored "sdkSettings" and the in-memory
        // configuration.
        ETagManager.INSTANCE.clearEtags();
        SdkContextHolder.getSDKContext().getDefaultStorage().edit().remove("sdkSettings").commit();
        SdkContextHolder.getSDKContext().getPreferencesProvider().clear();
    }

    private void clearSDKSecurePreference() {
        // The wipe is reported as a preference error before anything is cleared.
        ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT, "Clear secure preference");
        clearConfiguration(Type.ALL);
        // After clearConfiguration removes both stored settings keys, the rest of the default
        // storage is cleared as well.
        SdkContextHolder.getSDKContext().getDefaultStorage().edit().clear().commit();
        clearDefaultSharedPreferenceKeys();
    }

    private void clearCredentialsSecurePreference() {
        // As with the app secure preferences, the credential store is left untouched while the
        // context is IDLE.
        if (SdkContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
            SharedPreferences securePreference = SdkContextHolder.getSDKContext().getSecurePreferences();
            securePreference.edit().clear().commit();
        }
    }

    private void clearSDKKeyStore() {
        SdkContextHolder.getSDKContext().getKeyStore().clear();
    }


    /**
     * Type values other than ALL, APP and SDK, such as OG_USER, do nothing here.
     */
    public void clearConfiguration(@NonNull Type type) {
        switch (type) {
            case ALL:
                clearSDKConfiguration();
                clearAppConfiguration();
                break;
            case APP:
                clearAppConfiguration();
                break;
            case SDK:
                clearSDKConfiguration();
                break;
            default:
                return;
        }
    }

    public void clearSecurePreference(@NonNull Type type) {
        switch (type) {
            case ALL:
                clearAppSecurePreference();
                // clearSDKSecurePreference also runs clearConfiguration(ALL), so a secure
                // preference wipe for ALL or SDK removes the stored settings too.
                clearSDKSecurePreference();
                clearCredentialsSecurePreference();
                clearSDKKeyStore();

                // Only the ALL scope deletes the clearSharedPreference table.
                deletePreferenceTable("clearSharedPreference");
                break;
            case APP:
                clearAppSecurePreference();
                // APP returns here, so the data model refresh and compliance clearing below run
                // only for ALL and SDK.
                return;
            case SDK:
                clearSDKSecurePreference();
                clearCredentialsSecurePreference();
                clearSDKKeyStore();
                break;
            default:
                return;
        }
        clearDataModelCache();
        ComplianceManager.clearCompliance();
    }

    public void clear(Type type) {
        switch (type) {
            case ALL:
                clearAll();
                return;
            case APP:
                // For both APP and SDK, configuration is cleared before the secure preferences.
                clearAppConfiguration();
                clearAppSecurePreference();
                return;
            case SDK:
                clearSDKConfiguration();
                clearSDKSecurePreference();
                return;
            // OG_USER wipes SDK-side data but keeps the app secure preferences, token keys, master
            // key and SDK context; clearSecurePreference(SDK) runs clearConfiguration(ALL) a
            // second time through clearSDKSecurePreference.
            case OG_USER:
                clearApteligentToken();
                NotificationSync.cancelUserInputNotification(context);
                clearConfiguration(Type.ALL);
                //SECURE-CHANNEl
                clearAWRootAndSecureChannelCert();
                clearIACert();
                clearSecurePreference(Type.SDK);
                return;
            default:
                return;
        }
    }

    @Override
    @Deprecated
    public void clearAll() {
        // Master key, token keys, configuration and secure preferences are wiped while the current
        // SDK context still exists, because the helpers read it through SdkContextHolder.
        Reporter.verbose(TAG, "clear all data");
        clearApteligentToken();
        //remove root Cert and secure Channel data
        clearAWRootAndSecureChannelCert();
        // clean master key
        clearMasterKey();
        clearTokenKeys();
        // clean all configuration
        clearConfiguration(Type.ALL);
        // clean all secure preferences
        clearSecurePreference(Type.ALL);
        // clean sqlCipher preference.
        clearsqlCipherPreference();
        // clean awsdk preferences
        clearAwsdkPreferences();
        // SDK_RESET goes out through the state manager of the context in use before
        // resetSDKContext runs; initialize is then called on whatever getSDKContext returns
        // afterwards.
        SdkContextHolder.getSDKContext().getStateManager().publishAction(SDKAction.SDK_RESET);
        SdkContextHolder.resetSDKContext();
        SdkContextHolder.getSDKContext().initialize(context);
        // The device UUID is reset only after the new context has been initialized.
        LanriLorDevice.resetDeviceUuid(context);
        // clear puzzle box data
        clearPuzzleBoxData();
        // Secure channel certificates are deleted again here, after the context reset;
        // clearAWRootAndSecureChannelCert already deleted them earlier in this method.
        clearSecureChannelData();
        // Koin restarts last, after clearSecurePreference refreshed the data model through the
        // earlier Koin instance.
        KoinModule.restartKoin();
        Reporter.verbose(TAG, "Wipe completed");
    }

    private void clearMasterKey() {
        CryptoStore.wipe(context);
    }

    @VisibleForTesting
    public void clearPuzzleBoxData() {
        OpenSslCrypto openSslCrypto = OpenSslCrypto.lazyInstance();
        // Skipped when lazyInstance returns null or the stored flag is false; saving false
        // afterwards makes a repeated call do nothing.
        if (openSslCrypto != null && openSslCrypto.readStoredFlag(context)) {
            openSslCrypto.zeroize(context);
            openSslCrypto.saveBooleanPreference(context, false);
            // The keystore key is removed only on API 23 and later; a keystore failure is logged,
            // not rethrown, and the flag has already been saved as false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    KeystoreWrapper keystoreWrapper = KeystoreWrapper.getInstance(context);
                    // Method ensures to wipe keystore key, relate to puzzle box
                    keystoreWrapper.deleteKey("DefInitPassword");
                } catch (SDKAndroidKeystoreException e) {
                    Reporter.error(TAG, "Unable to clear puzzlebox key from keystore", e);
                }
            }
        }
    }

    private void deletePreferenceTable(String tableName) {
        String authority = context.getPackageName() + ".securepreferences";
        Uri uri = Uri.parse("content://" + authority).buildUpon().appendPath(tableName).build();
        // Called with a null selection and null arguments, so what gets removed is left to the
        // provider's delete handling.
        context.getContentResolver().delete(uri, null, null);
    }
}
