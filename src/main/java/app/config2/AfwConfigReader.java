package app.config2;

import android.content.Context;
import android.content.RestrictionsManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.sdkinfo.WsLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads application configurations from Android-For-Work enabled MDM solutions.
 */
public class AfwConfigReader {

    /**
     * Full class name is used as the log tag for every message from this reader.
     */
    public static final String TAG = AfwConfigReader.class.getName();
    /**
     * Left null below Lollipop, so any use of it must sit behind the same SDK check as the
     * constructor.
     */
    public RestrictionsManager restrictionsManager;

    public AfwConfigReader(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            restrictionsManager = (RestrictionsManager) context.getSystemService(Context.RESTRICTIONS_SERVICE);
        }
    }

    /**
     * Gets application configuration parameters from Android-For-Work.
     *
     * The parameters read from AfW are the app service host and the remove account sign-out setting.
     *
     * @return Map contain the key-value pairs from the Android-For-Work configuration.
     */
    public Map<String, String> getAppConfig() {
        Map<String, String> afwAppConfig = new HashMap<>();
        // Below Lollipop nothing is read and an empty map is returned, which callers treat as "no
        // config".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle afwConfig = restrictionsManager.getApplicationRestrictions();
            // A key that is present but holds null or "" is skipped, so the result never carries
            // blank values.
            if (afwConfig.containsKey("AppServiceHost") &&
                    !TextUtils.isEmpty(afwConfig.getString("AppServiceHost"))) {
                afwAppConfig.put("AppServiceHost",
                        afwConfig.getString("AppServiceHost"));
            }
            if (afwConfig.containsKey("RemoveAccountSignOut") &&
                    !TextUtils.isEmpty(afwConfig.getString("RemoveAccountSignOut"))) {
                afwAppConfig.put("RemoveAccountSignOut",
                        afwConfig.getString("RemoveAccountSignOut"));
            }
        }
        // An empty map is an expected outcome and is logged at debug level only.
        if (afwAppConfig.isEmpty()) {
            WsLog.logDebug(TAG, "Could not obtain App configurations from Android-For-Work");
        } else {
            WsLog.logInfo(TAG, "Obtained App configurations from Android-For-Work");
        }
        return afwAppConfig;
    }
}
