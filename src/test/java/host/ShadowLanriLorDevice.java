package host;

import android.content.Context;
import android.util.Pair;

import com.lanrilor.core.DeviceNatives;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.security.cdd.EngineCallbacks;
import com.lanrilor.core.security.cdd.ErrorCode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

/**
 * Host part: on a device LanriLorDevice's native methods run the device library, which cannot be had here (its
 * System.loadLibrary calls do nothing in Robolectric); this shadow binds the ones that give the library's values
 * to the stand-in in stubs/ (DeviceNatives). The others answer nothing.
 */
@Implements(LanriLorDevice.class)
public class ShadowLanriLorDevice {

    @Implementation
    protected static String getSeedValue(String range) {
        return DeviceNatives.secret("seed", range);
    }

    @Implementation
    protected static String getSeedValueV2(Context context, String seedValue) {
        return DeviceNatives.secret("seed2", seedValue);
    }

    @Implementation
    protected static String getRandomValueNative(Context context, String seedValue) {
        return DeviceNatives.secret("random", seedValue);
    }

    @Implementation
    protected static String getString(Context context, String seedValue) {
        return DeviceNatives.secret("string", seedValue);
    }

    @Implementation
    protected static String getDeviceSalt(String key) {
        return DeviceNatives.secret("salt", key);
    }

    /** The library's compromise-detection engine is not here: it reports that it could not be set up, as it would. */
    @Implementation
    protected static void isDeviceCompromised(Context context, EngineCallbacks callbacks) {
        callbacks.failedToCompleteCompromisedDeviceDetection(ErrorCode.INVALID_ENGINE_SETUP.getCode());
    }

    @Implementation
    protected static ArrayList<Pair<Integer, String>> getDeviceState() {
        return DeviceNatives.deviceState();
    }
}
