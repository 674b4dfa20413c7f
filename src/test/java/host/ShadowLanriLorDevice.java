package host;

import android.content.Context;

import com.lanrilor.core.CoreDeviceNatives;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host part: on a device LanriLorDevice's native methods run the native device library, which
 * cannot be had here; this shadow binds the ones that the start and the key derivations call to
 * the stand-in in stubs/ (CoreDeviceNatives). The others answer nothing.
 */
@Implements(className = "com.lanrilor.core.LanriLorDevice")
public class ShadowLanriLorDevice {

    @Implementation
    protected static String getSeedValue(String range) {
        return CoreDeviceNatives.seedValue(RuntimeEnvironment.getApplication(), range);
    }

    @Implementation
    protected static String getSeedValueV2(Context context, String seedValue) {
        return CoreDeviceNatives.seedValueV2(context, seedValue);
    }

    @Implementation
    protected static String getDeviceSalt(String key) {
        return CoreDeviceNatives.deviceSalt(RuntimeEnvironment.getApplication(), key);
    }

    @Implementation
    protected static String getRandomValueNative(Context context, String seedValue) {
        return CoreDeviceNatives.randomValue(context, seedValue);
    }
}
