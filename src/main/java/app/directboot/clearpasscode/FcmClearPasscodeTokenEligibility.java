package app.directboot.clearpasscode;

import android.os.Build;
import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.util.AfwUtils;
import app.wifi.policy.WifiConfigurer;

import kotlin.Pair;

/**
 * Whether the beacon may carry the token that lets the console clear the device passcode through
 * a cloud message while the device is still locked (direct boot). The token is a reset password
 * token, which a device or profile owner sets from Android O on, and the console can only reach
 * the device through the cloud message registration.
 */
public class FcmClearPasscodeTokenEligibility {

    /**
     * @return true and "" when eligible; false and the reason otherwise
     */
    public Pair<Boolean, String> isEligibleToSendToken(AfwApp context, WifiConfigurer store) {
        // The checks run in this order and only the first failing one is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Pair<>(false, "the reset password token needs Android O or later");
        }
        if (!AfwUtils.isAnyOwnerMode()) {
            return new Pair<>(false, "the agent is neither device nor profile owner");
        }
        // A null key and an empty key both count as no registration.
        if (TextUtils.isEmpty(ConfigurationManager.getInstance().getFcmKey())) {
            return new Pair<>(false, "the device has no cloud message registration");
        }
        return new Pair<>(true, "");
    }
}
