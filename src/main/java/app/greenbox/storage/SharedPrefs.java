/*
 * Opens one named preferences file in private mode and offers thin read helpers plus a committing
 * boolean writer. Subclasses share the prefs field and read and write it directly.
 */
package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs implements PreferenceStore
{
    public final SharedPreferences prefs;

    public SharedPrefs (Context context, String prefsName)
    {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        return prefs.getBoolean(key, defaultValue);
    }


    public void putBoolean(String key, boolean value)
    {
        // commit writes synchronously on the calling thread, and its success result is dropped.
        prefs.edit().putBoolean(key, value).commit();
    }


    public String getString(String key, String defaultValue)
    {
        return prefs.getString(key, defaultValue);
    }

}
