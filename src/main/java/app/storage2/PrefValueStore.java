/*
 * Reads a stored string from the default shared preferences, preferring a plain-text entry and
 * otherwise decrypting an encrypted one with the SDK's CryptoStore; clearStoredValues removes both
 * entries.
 */
package app.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.crypto.CryptoStore;
import app.sdk.SdkContextWrapper;

public class PrefValueStore {
    public final CryptoStore cipher;

    public Context context;
    public SharedPreferences preferences;

    public PrefValueStore(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.cipher = SdkContextWrapper.getInstance().getCryptoStore();
    }

    public synchronized String getStoredValue(){
        String plainTextValue = this.preferences.getString("show_value", null);
        String encValue = this.preferences.getString("old_value", null);
        String decryptedValue = null;

        // The plain "show_value" wins even when "old_value" also exists; without a cipher, an
        // encrypted value alone yields null.
        if (plainTextValue != null) {
            return plainTextValue;
        } else if (encValue != null && this.cipher != null) {
            decryptedValue = this.cipher.readValue(encValue);
            return decryptedValue;
        }

        return null;
    }

    public void clearStoredValues(){
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.remove("show_value");
        editor.remove("old_value");
        // commit saves both removals together before returning.
        editor.commit();
    }
}
