/*
 * Wraps a private SharedPreferences file named AfwMigrationPreference with int get and set
 * methods, shared through an instance that is created lazily from the app context.
 */
package ae.valnotra;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.afw.lib.AfwApp;

public class AfwMigrationPreferences
{
    public static AfwMigrationPreferences instance;
    public final SharedPreferences preferences;

    public AfwMigrationPreferences(Context context)
    {
        preferences = context.getSharedPreferences("AfwMigrationPreference", Context.MODE_PRIVATE);
    }

    /**
     * Get instance of this class.
     *
     * @return Singleton instance
     */
    public static AfwMigrationPreferences getInstance()
    {
        if (instance == null)
        {
            synchronized (AfwMigrationPreferences.class)
            {
                instance = new AfwMigrationPreferences(AfwApp.getAppContext());
            }
        }

        return instance;
    }

    public void setPreferenceInt(String key, int value)
    {
        // commit writes synchronously, so a getPreferenceInt right after this call sees the new
        // value.
        preferences.edit().putInt(key, value).commit();
    }

    public int getPreferenceInt(String key, int defaultValue)
    {
        return preferences.getInt(key, defaultValue);
    }
}
