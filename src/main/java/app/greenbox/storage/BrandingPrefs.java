/*
 * Caches a branding string and its ETag in the brandSharedPreference file, next to a flag telling
 * whether branding must be fetched again. Storing non-empty branding clears that flag, and clear
 * wipes all three keys.
 */
package app.greenbox.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class BrandingPrefs extends SharedPrefs
{
    private static final String BRAND_SHARED_PREFERENCE = "brandSharedPreference";

    private static final String BRANDING = "branding";
    private static final String E_TAG = "ETag";
    private static final String IS_BRAND_FETCH_REQUIRED = "brandFetchRequired";

    public BrandingPrefs(Context pContext)
    {
        super(pContext, BRAND_SHARED_PREFERENCE);
    }

    public void setBranding(String branding)
    {
        prefs.edit().putString(BRANDING, branding).commit();
        // Only a non-empty value resets the fetch flag, in a second commit; storing empty or null
        // branding leaves the flag as it was.
        if (!TextUtils.isEmpty(branding))
        {
            setBrandFetchRequired(false);
        }
    }

    public String getBranding()
    {
        return prefs.getString(BRANDING, "");
    }

    public String getETag()
    {
        return prefs.getString(E_TAG, "");
    }

    public void setETag(String eTag)
    {
        prefs.edit().putString(E_TAG, eTag).commit();
    }

    public boolean isBrandFetchRequired()
    {
        return prefs.getBoolean(IS_BRAND_FETCH_REQUIRED, false);
    }

    public void setBrandFetchRequired(boolean value)
    {
        prefs.edit().putBoolean(IS_BRAND_FETCH_REQUIRED, value).commit();
    }

    public void clear()
    {
        // Removes every key in this file, so the flag then reads as its default false, and
        // branding and ETag read as empty strings.
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }
}
