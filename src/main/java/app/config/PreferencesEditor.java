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

    public android.content.SharedPreferences.Editor putBooleanIfChanged(String str, boolean z) {
        // The default is the opposite of z, so a missing key always counts as changed.
        if (this.preferences.getBoolean(str, !z) != z) {
            checkExemptKey(str);
            return this.editor.putBoolean(str, z);
        }
        return this.editor;
    }

    public android.content.SharedPreferences.Editor putIntIfChanged(String str, int i) {
        // The default i + 1 never equals i, so a missing key counts as changed; at
        // Integer.MAX_VALUE it wraps to MIN_VALUE and still differs.
        if (this.preferences.getInt(str, i + 1) != i) {
            checkExemptKey(str);
            return this.editor.putInt(str, i);
        }
        return this.editor;
    }

    public android.content.SharedPreferences.Editor putLongIfChanged(String str, long j) {
        if (this.preferences.getLong(str, j + 1) != j) {
            checkExemptKey(str);
            return this.editor.putLong(str, j);
        }
        return this.editor;
    }

    public android.content.SharedPreferences.Editor putStringIfChanged(String str, String str2) {
        int i = 1;
        if (str2 != null) {
            // The default differs from str2, "x" for an empty value and "" otherwise, so a missing
            // key counts as changed. A null str2 is always written.
            if (str2.compareTo(this.preferences.getString(str, str2.isEmpty() ? "x" : "")) == 0) {
                i = 0;
            }
        }
        if (i != 0) {
            checkExemptKey(str);
            return this.editor.putString(str, str2);
        }
        return this.editor;
    }

    // Only matches the key against the exempt list; nothing further is done with the result.
    public final void checkExemptKey(String str) {
        for (String str2 : exemptKeys) {
            if (str2.compareTo(str) == 0) {
                return;
            }
        }
    }
}
