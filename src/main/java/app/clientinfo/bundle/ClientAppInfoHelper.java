/*
 * Converts client app info to and from an Android Bundle using six fixed string keys, so both
 * directions depend on the same key constants. toBundle copies three strings and three ints into a
 * new bundle. fromBundle reads the same keys back into the constructor. A null input yields the
 * shared empty bundle or null, respectively.
 */
package app.clientinfo.bundle;

import android.os.Bundle;
import android.util.Log;

import com.lanrilor.sdk.ClientAppInfo;

/**
 * Converter for ClientAppInfo and Bundle objects.
 */
public class ClientAppInfoHelper
{
    public static Bundle toBundle(ClientAppInfo clientAppInfo)
    {
        Log.d(TAG, " convertAppInfoToBundle().");
        if(clientAppInfo == null)
        {
            Log.d(TAG, " convertAppInfoToBundle() clientAppInfo is null.");
            // Bundle.EMPTY is a shared constant instance, not a fresh bundle, so callers should
            // treat the result as read-only.
            return Bundle.EMPTY;
        }

        Bundle response = new Bundle();
        response.putString(PACKAGENAME, clientAppInfo.getPackageName());
        response.putString(VERSION, clientAppInfo.getVersion());
        response.putString(APP_PATH, clientAppInfo.getAppPath());
        response.putInt(REQUESTED_ACTION, clientAppInfo.getRequestedAction());
        response.putInt(ELIGIBLE_ACTION, clientAppInfo.getEligibleAction());
        response.putInt(STATE, clientAppInfo.getState());
        return response;
    }

    public static ClientAppInfo fromBundle(Bundle bundle)
    {
        Log.d(TAG, " convertBundleToAppInfo().");
        if(bundle == null)
        {
            Log.e(TAG, " convertBundleToAppInfo() : bundle is null.");
            return null;
        }
        // The constructor takes state, path, package, version, requested action and eligible
        // action, an order that differs from the put order in toBundle. A key absent from the
        // bundle reads back as 0 for the ints and null for the strings.
        return new ClientAppInfo(bundle.getInt(STATE), bundle.getString(APP_PATH),
            bundle.getString(PACKAGENAME), bundle.getString(VERSION),
            bundle.getInt(REQUESTED_ACTION), bundle.getInt(ELIGIBLE_ACTION));
    }

    /** Logging */
    private static final String TAG = "ClientAppInfoHelper";

    /** List of Keys in the Bundle used in Client Action API */
    private static final String PACKAGENAME = "CL_PACKAGENAME";
    private static final String VERSION = "CL_VERSION";
    private static final String APP_PATH = "CL_APP_PATH";
    private static final String ELIGIBLE_ACTION = "CL_ELIGIBLE_ACTION";
    private static final String REQUESTED_ACTION = "CL_REQUESTED_ACTION";
    private static final String STATE = "CL_STATE";
}
