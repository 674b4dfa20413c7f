/*
 * Adapts SharedPreferences to the KeyValueStore interface for string values; PrivacyManager2.init
 * wraps its preferences in one to back PrivacySettings.
 */
package app.privacy;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class SharedPrefsStore implements KeyValueStore {
    public final SharedPreferences prefs;

    public SharedPrefsStore(SharedPreferences sharedPref) {
        Intrinsics.checkNotNullParameter(sharedPref, "sharedPref");
        this.prefs = sharedPref;
    }

    /**
     * Writes asynchronously with apply; under the SharedPreferences contract, a null value removes
     * the key.
     */
    @Override
    public void store(String prefKey, String value) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        SharedPreferences.Editor editor = this.prefs.edit();
        if (editor != null) {
            SharedPreferences.Editor result = editor.putString(prefKey, value);
            if (result != null) {
                result.apply();
            }
        }
    }

    /**
     * Returns the given default when the key is absent.
     */
    @Override
    public String retrieve(String prefKey, String value) {
        Intrinsics.checkNotNullParameter(prefKey, "prefKey");
        return this.prefs.getString(prefKey, value);
    }
}
