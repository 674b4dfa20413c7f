/*
 * Clears SDK state ahead of direct enrollment in two steps, SDKManager de-init followed by
 * overwriting one default shared preference entry, and the second step runs even when the first
 * fails.
 */
package talvilin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;

import app.sdkinfo.WsLog;

/**
 * Resets the LanriLor SDK so direct enrollment starts from a clean state.
 */
class SdkManagerWrapper
{

    private Context context;

    SdkManagerWrapper(Context applicationContext)
    {
        context = applicationContext;
    }

    void resetSdkState()
    {
        try
        {
            // A de-init failure is logged and swallowed, so the preference cleanup below still
            // runs.
            SDKManager.deinit();
        }
        catch (LanriLorSDKException e)
        {
            WsLog.logWarning("SDKManagerWrapper", "Error in SDK de-init", e);
        }
        cleanUpSdkPrefs();
    }

    private void cleanUpSdkPrefs()
    {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("awSdkEnrolledAnchorAppPkgName", "");
        // commit writes synchronously, so the entry is stored before resetSdkState returns.
        editor.commit();
        WsLog.logInfo("SDKManagerWrapper", "SDK reset for Direct enrollment complete.");
    }

    private SharedPreferences getPreferences(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
