/*
 * Reads and writes SSO settings in a private SharedPreferences file named by SINGLE_SIGN_ON_NAME.
 * The setters commit synchronously and do not check the returned success flag. The getters fall
 * back to defaults when a key is absent.
 */
package app.sso;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.afw.lib.AfwApp;

public class SsoPreferences
{

    private static final String SINGLE_SIGN_ON_NAME = "singlesignon";
    private static final String SSO_PASSCODEMODE_CHANGED = "ssoPasscodeModeChanged";
    private static final String CURRENT_PASSCODE_TYPE = "currentPasscodeType";
    private static final String DEVICE_LAST_ONLINE_TIME = "deviceLastOnlineTime";

    public final SharedPreferences preferences;

    public SsoPreferences()
    {
        // Opened from the app context at construction, so every instance reads and writes the same
        // file.
        preferences = AfwApp.getAppContext().getSharedPreferences(SINGLE_SIGN_ON_NAME, Context.MODE_PRIVATE);
    }

    // Records whether the passcode mode has changed.
    public void setPasscodeModeChanged(boolean changed)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(SSO_PASSCODEMODE_CHANGED, changed);
        editor.commit();
    }

    public void setCurrentPasscodeType(int type)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(CURRENT_PASSCODE_TYPE, type);
        editor.commit();
    }


    public long getDeviceLastOnlineTime()
    {
        // Returns Long.MAX_VALUE when no time has been stored.
        return preferences.getLong(DEVICE_LAST_ONLINE_TIME, Long.MAX_VALUE);
    }

    public int getCurrentPasscodeType() {
        // Returns 2 when no type has been stored.
        return preferences.getInt(CURRENT_PASSCODE_TYPE, 2);
    }
}
