/*
 * Reads and clears entries in the "jade_store" preference file through the prefs object inherited
 * from SharedPrefs.
 */
package app.reset;

import android.content.Context;

import app.greenbox.storage.SharedPrefs;

public class AppServiceStore extends SharedPrefs {
    public AppServiceStore(Context context) {
        super(context, "jade_store");
    }

    public void clearPreferences() {
        // commit writes synchronously, so the file is cleared before this returns.
        prefs.edit().clear().commit();
    }

    public String getAppServiceHost() {
        // A missing key yields an empty string, never null.
        return prefs.getString("AppServiceHost", "");
    }

    public String getEmailAddress() {
        // Empty when the earlier app stored no email address.
        return prefs.getString("EmailAddress", "");
    }
}
