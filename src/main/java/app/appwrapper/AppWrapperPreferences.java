package app.appwrapper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lanrilor.afw.lib.AfwApp;

/**
 * This class is responsible for storing the preferences in SharedPreferences.
 */
public class AppWrapperPreferences
{
    /**
     * Shared "appwrapper" file opened in private mode.
     */
    public final SharedPreferences preferences;

    public AppWrapperPreferences()
    {
        preferences = AfwApp.getAppContext().getSharedPreferences("appwrapper", Context.MODE_PRIVATE);
    }

    /**
    * Sets Previous Network Id
    * @param networkId - Network Id to store
    */
    public void setPreviousNetworkId(int networkId)
    {
        Editor editor = preferences.edit();
        editor.putInt("previousnetworkid", networkId);
        // commit writes synchronously and blocks the calling thread until stored.
        editor.commit();
    }

    public int getPreviousNetworkId()
    {
        // -1 means no network id has been stored.
        return preferences.getInt("previousnetworkid", -1);
    }

    /**
     * Sets the boolean preference for the given key
     * @param profileKey - Key of the preference
     * @param value - value for the respective key { true or false }
     */
    public void setBooleanPreference(String profileKey, boolean value)
    {
        Editor editor = preferences.edit();
        editor.putBoolean(profileKey, value);
        editor.commit();
    }

    /**
     * Removes the preference for the given key
     */
    public void removePreference(String profileKey)
    {
        Editor editor = preferences.edit();
        editor.remove(profileKey);
        editor.commit();
    }

    /**
     * Returns whether the camera is allowed; defaults to true.
     */
    public boolean isCameraAllowed()
    {
        // Absent key counts as allowed.
        return preferences.getBoolean("agentAllowCamera", true);
    }
}
