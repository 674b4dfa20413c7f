/*
 * Builds the encrypted SharedPreferences for the settings store, choosing the implementation by
 * platform level.
 */
package app.secureprefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class PreferencesFactory {

    public final static SharedPreferences createPreferences(Context appContext) throws IOException, GeneralSecurityException {
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        SharedPreferences preferences;
        int sdkInt = Build.VERSION.SDK_INT;
        // From API level 23 (M) on, the AndroidX implementation is used, with a master key from
        // MasterKeys, AES-256-SIV for preference names and AES-256-GCM for values.
        if (sdkInt >= Build.VERSION_CODES.M) {
            // Creating the master key and the preferences can throw IOException or
            // GeneralSecurityException, which propagate to the caller.
            SharedPreferences prefs = EncryptedSharedPreferences.create(
                    "com.vmware.xsw.settings.providers.EncryptedPreferencesProvider",
                    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
                    appContext,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            Intrinsics.checkNotNullExpressionValue(prefs, "EncryptedSharedPreferenc\u2026heme.AES256_GCM\n        )");
            preferences = prefs;
        } else {
            // Older levels fall back to EncryptedPreferences, which receives only the context.
            preferences = new EncryptedPreferences(appContext);
        }
        return preferences;
    }
}
