package app.config;

import android.content.SharedPreferences;

/**
 * Wraps one editor so writes are queued only when the stored value differs; nothing is saved until
 * commit.
 */
public class PreferencesEditor {
    public static final String[] exemptKeys = {"profileApplySwitch"};
    public android.content.SharedPreferences.Editor editor;
    public android.content.SharedPreferences preferences;

    public PreferencesEditor(SharedPreferences sharedPreferences) {
        this.preferences = sharedPreferences;
        this.editor = sharedPreferences.edit();
    }

    public boolean commit() {
        return this.editor.commit();
    }

    public android.content.SharedPreferences.Editor putBooleanIfChanged(String key, boolean value) {
        // The default is the opposite of value, so a missing key always counts as changed.
        if (this.preferences.getBoolean(key, !value) != value) {
            checkExemptKey(key);
            return this.editor.putBoolean(key, value);
        }
        return this.editor;
    }

    public android.content.SharedPreferences.Editor putIntIfChanged(String key, int value) {
        // The default value + 1 never equals value, so a missing key counts as changed; at
        // Integer.MAX_VALUE it wraps to MIN_VALUE and still differs.
        if (this.preferences.getInt(key, value + 1) != value) {
            checkExemptKey(key);
            return this.editor.putInt(key, value);
        }
        return this.editor;
    }

    public android.content.SharedPreferences.Editor putLongIfChanged(String key, long value) {
        if (this.preferences.getLong(key, value + 1) != value) {
            checkExemptKey(key);
            return this.editor.putLong(key, value);
        }
        return this.editor;
    }

    public android.content.SharedPreferences.Editor putStringIfChanged(String key, String value) {
        int changed = 1;
        if (value != null) {
            // The default differs from value, "x" for an empty value and "" otherwise, so a missing
            // key counts as changed. A null value is always written.
            if (value.compareTo(this.preferences.getString(key, value.isEmpty() ? "x" : "")) == 0) {
                changed = 0;
            }
        }
        if (changed != 0) {
            checkExemptKey(key);
            return this.editor.putString(key, value);
        }
        return this.editor;
    }

    // Only matches the key against the exempt list; nothing further is done with the result.
    public final void checkExemptKey(String key) {
        for (String exemptKey : exemptKeys) {
            if (exemptKey.compareTo(key) == 0) {
                return;
            }
        }
    }
}
