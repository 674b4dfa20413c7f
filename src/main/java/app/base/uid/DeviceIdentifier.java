package app.base.uid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;

/**
 * Device ids that stay the same for this device and app signing key (they come from
 * Settings.Secure.ANDROID_ID): the first form has the 32 characters that consoles before 19.8
 * use, the second the 42 characters of later consoles (LanriLorDevice.getAwDeviceUid uses the
 * same two lengths). Empty when the device has no ANDROID_ID.
 */
public final class DeviceIdentifier {

    /**
     * Not instantiable; the ids come only from the static methods.
     */
    private DeviceIdentifier() {
    }

    public static String getUniqueUid(Context context) {
        return uid(context, 32);
    }

    public static String getUniqueUidV2(Context context) {
        return uid(context, 42);
    }

    /**
     * TextUtils.isEmpty covers both a null and an empty ANDROID_ID. Both lengths cut the same
     * formatString result, so the 32-character id is always the first 32 characters of the
     * 42-character one. formatString must give at least length characters, or substring throws.
     */
    private static String uid(Context context, int length) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        return LanriLorDevice.formatString(androidId).substring(0, length);
    }
}
