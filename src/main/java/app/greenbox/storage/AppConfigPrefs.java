/*
 * Keeps two app-config strings in the private preferences file appConfigSharedPreference. Reads
 * and writes go through the prefs handle that SharedPrefs opens, and each setter commits at once.
 */
package app.greenbox.storage;

import android.content.Context;

public class AppConfigPrefs extends SharedPrefs
{

    private static final String APP_CONFIG_SHARED_PREFERENCE = "appConfigSharedPreference";

    public AppConfigPrefs(Context pContext)
    {
        super(pContext, APP_CONFIG_SHARED_PREFERENCE);
    }

    public String getAppServiceHost()
    {
        // An unset key reads as the empty string, not null; the same holds for
        // RemoveAccountSignOut.
        return prefs.getString("AppServiceHost", "");
    }

    public void setAppServiceHost(String appServiceHost)
    {
        prefs.edit().putString("AppServiceHost", appServiceHost).commit();
    }

    public String getRemoveAccountSignOut()
    {
        return prefs.getString("RemoveAccountSignOut", "");
    }

    public void setRemoveAccountSignOut(String removeAccountSignOut)
    {
        prefs.edit().putString("RemoveAccountSignOut", removeAccountSignOut).commit();
    }
}
