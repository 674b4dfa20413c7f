/*
 * Decides whether the SDK may use the network by combining two "NetworkAccessV2" policy settings
 * from the preferences provider with the network type from NetworkUtility.getNetworkType.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;

import app.sdk.context.SdkContextHolder;

public class NetworkAccessValidator {

    public static String TAG = "NetworkAccessValidator";

    public int getCellularAccessSetting() {
        String sdkPolicyValue = SdkContextHolder.getContext().getPreferencesProvider().getStringSetting("NetworkAccessV2", "AllowCellularConnection");
        // A missing or empty setting counts as 0; a non-numeric value makes Integer.valueOf throw
        // NumberFormatException.
        if (TextUtils.isEmpty(sdkPolicyValue))
            return 0;
        return Integer.valueOf(sdkPolicyValue);
    }

    public boolean isNetworkAccessAllowed(Context context) {
        // When the policy is not enabled, access is allowed on every network type, including none.
        if (!isNetworkAccessEnabled()) {
            return true;
        }

        // Network types as returned by NetworkUtility.getNetworkType
        switch (NetworkUtility.getNetworkType(context)) {
            case 1:
                return true;

            case 2:
                // Any non-zero setting allows non-roaming mobile, but roaming below needs exactly
                // 1; e.g. a setting of 2 allows mobile yet blocks roaming.
                return getCellularAccessSetting() != 0;

            case 3:
                return getCellularAccessSetting() == 1;

            case 4:
                Logger2.info(TAG, "No internet connectivity");
                return false;

            default:
                Logger2.error(TAG, "Unknown network connectivity state");
                return false;
        }
    }

    public boolean isNetworkAccessEnabled() {
        String sdkPolicyValue = SdkContextHolder.getContext().getPreferencesProvider().getStringSetting("NetworkAccessV2", "EnableNetworkAccess");
        // An empty value leaves the policy off; Boolean.valueOf gives true only for "true" in any
        // letter case.
        if (!TextUtils.isEmpty(sdkPolicyValue))
            return Boolean.valueOf(sdkPolicyValue);
        return false;
    }
}
