/*
 * Reads and writes simple values in one private SharedPreferences file, named
 * ApplicationStatePreference unless another name is given. It also keeps the count of failed
 * passcode attempts under its own key. Each write commits synchronously before returning.
 */
package app.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        this(context, "ApplicationStatePreference");
    }

    public PreferenceStore(Context context, String preferenceFile) {
        prefs = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
    }

    public String getUserName() {
        // Null when no user name has been stored.
        return prefs.getString("USER_NAME", null);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void setPasscodeFailAttempts(int passCodeFailCount){
        prefs.edit().putInt("CURRENT_PASSCODE_FAIL_ATTEMPTS", passCodeFailCount).commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Returns 0 until setPasscodeFailAttempts has stored a count.
     */
    public int getPasscodeFailAttempts(){
        return prefs.getInt("CURRENT_PASSCODE_FAIL_ATTEMPTS", 0);
    }
}
