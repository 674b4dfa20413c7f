/*
 * Keeps the secret values in the private preferences file "awsdk_preferences", and each setter
 * writes one key and commits it synchronously. The constructor copies legacy entries from the
 * default preferences into this file when no master key entry is present. clear() passes the three
 * secret keys to SecurePreferenceUtils.zeroizeSecurePreferences before removing them together with
 * the escrow flag.
 */
package app.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util2.SecurePreferenceUtils;
import app.util2.Logger2;

import java.util.Arrays;

public class SharedPrefsSecretStore implements SecretStore {
    public SharedPreferences prefs;

    public SharedPrefsSecretStore(Context context) {
        this.prefs = context.getSharedPreferences("awsdk_preferences", Context.MODE_PRIVATE);
        migrateLegacyPrefs(context);
    }

    public void migrateLegacyPrefs(Context context) {
        // This runs on every construction where the master key entry is absent. If the legacy file
        // lacks it too, putString with null removes the key, so the copy is attempted again next
        // time.
        if (!this.prefs.contains("master_encryption_key")) {
            SharedPreferences oldPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            this.prefs.edit().putString("Vector", oldPrefs.getString("Vector", (String) null)).putBoolean("keyIsEscrowed", oldPrefs.getBoolean("keyIsEscrowed", false)).putString("konami_code", oldPrefs.getString("konami_code", (String) null)).putString("master_encryption_key", oldPrefs.getString("master_encryption_key", (String) null)).commit();
            // The legacy entries are removed after the copy's commit call, and "hashed_dk" is
            // removed there without being copied.
            oldPrefs.edit().remove("Vector").remove("keyIsEscrowed").remove("konami_code").remove("master_encryption_key").remove("hashed_dk").commit();
            Logger2.info("MasterKeyStore", "Migration Complete");
        }
    }

    @Override
    public void setSalt(String saltVal) {
        this.prefs.edit().putString("konami_code", saltVal).commit();
    }

    @Override
    public void setEscrowed(boolean isEscrowedVal) {
        this.prefs.edit().putBoolean("keyIsEscrowed", isEscrowedVal).commit();
    }

    @Override
    public String getVector() {
        // A missing vector reads as an empty string, while a missing master key reads as null.
        return this.prefs.getString("Vector", "");
    }

    @Override
    public void setMasterKey(String key) {
        this.prefs.edit().putString("master_encryption_key", key).commit();
    }

    @Override
    public String getMasterKey() {
        return this.prefs.getString("master_encryption_key", (String) null);
    }

    @Override
    public void setVector(String vectorVal) {
        this.prefs.edit().putString("Vector", vectorVal).commit();
    }

    @Override
    public void clearVector() {
        this.prefs.edit().remove("Vector").commit();
    }

    @Override
    public void clear() {
        SecurePreferenceUtils.zeroizeSecurePreferences(this.prefs, Arrays.asList(new String[]{"master_encryption_key", "konami_code", "Vector"}));
        this.prefs.edit().remove("master_encryption_key").remove("keyIsEscrowed").remove("konami_code").remove("Vector").commit();
    }

    @Override
    public String getSalt() {
        // The salt is kept under "konami_code", and a missing salt reads as an empty string.
        return this.prefs.getString("konami_code", "");
    }

    @Override
    public void setVersion(int version) {
        // "keystore_version" is neither copied by the migration nor removed by clear().
        this.prefs.edit().putInt("keystore_version", version).commit();
    }
}
