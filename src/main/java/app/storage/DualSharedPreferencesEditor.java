/*
 * Wraps two SharedPreferences editors and routes each write or removal by key: keys in secureKeys
 * go to the secure editor, all others to the default one. Each put and remove first asks editorFor
 * which editor owns the key, then returns this wrapper, while apply, clear and commit act on both
 * editors.
 */
package app.storage;

import android.content.SharedPreferences;

import java.util.Set;

public class DualSharedPreferencesEditor implements SharedPreferences.Editor {
    public SharedPreferences.Editor defaultEditor;
    public SharedPreferences.Editor secureEditor;
    public Set<String> secureKeys;

    public DualSharedPreferencesEditor(SharedPreferences.Editor defaultEditor, SharedPreferences.Editor secureEditor, Set<String> secureKeys) {
        this.defaultEditor = defaultEditor;
        this.secureEditor = secureEditor;
        this.secureKeys = secureKeys;
    }

    /**
     * Membership in secureKeys alone decides the target, so a key must be in that set before it is
     * written or removed for it to reach the secure editor.
     */
    public SharedPreferences.Editor editorFor(String key) {
        if (this.secureKeys.contains(key)) {
            return this.secureEditor;
        }
        return this.defaultEditor;
    }

    public void apply() {
        this.defaultEditor.apply();
        this.secureEditor.apply();
    }

    public SharedPreferences.Editor clear() {
        this.defaultEditor.clear();
        this.secureEditor.clear();
        return this;
    }

    public boolean commit() {
        // The secure commit runs first and its result is kept, so the default commit still runs
        // even if the secure one fails; the call returns true only when both succeed.
        boolean secureCommitResult = this.secureEditor.commit();
        return this.defaultEditor.commit() && secureCommitResult;
    }

    /**
     * Returns this rather than the underlying editor, so chained calls after a put keep the key
     * routing.
     */
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        editorFor(key).putBoolean(key, value);
        return this;
    }

    public SharedPreferences.Editor putFloat(String key, float value) {
        editorFor(key).putFloat(key, value);
        return this;
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        editorFor(key).putInt(key, value);
        return this;
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        editorFor(key).putLong(key, value);
        return this;
    }

    public SharedPreferences.Editor putString(String key, String value) {
        editorFor(key).putString(key, value);
        return this;
    }

    public SharedPreferences.Editor putStringSet(String key, Set<String> valueSet) {
        editorFor(key).putStringSet(key, valueSet);
        return this;
    }

    public SharedPreferences.Editor remove(String key) {
        editorFor(key).remove(key);
        return this;
    }
}
