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
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Host part: on a device LanriLorDevice's native methods run the device library, which cannot be had here (its
 * System.loadLibrary calls do nothing in Robolectric); this shadow binds the ones that give the library's values
 * to the stand-in in stubs/ (DeviceNatives). The others answer nothing.
 */
@Implements(LanriLorDevice.class)
public class ShadowLanriLorDevice {

    /**
     * Each native passes its own label as the first argument, so one DeviceNatives.secret call
     * serves all five.
     */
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

    /**
     * The rule results that the library's compromise-detection engine reports (a test sets them: rule name to passed);
     * null: the engine is not here, and it reports that it could not be set up, as it would.
     */
    public static Map<String, Boolean> engineRules;

    /**
     * A null rule map reports the engine's setup error code; otherwise detection completes with
     * the rules that the test set.
     */
    @Implementation
    protected static void isDeviceCompromised(Context context, EngineCallbacks callbacks) {
        // The map is read once, so a test that changes engineRules during the call cannot switch
        // the branch halfway through.
        Map<String, Boolean> rules = engineRules;
        if (rules == null) {
            callbacks.failedToCompleteCompromisedDeviceDetection(ErrorCode.INVALID_ENGINE_SETUP.getCode());
        } else {
            // The callback gets a copy in insertion order, so it cannot change the test's map.
            callbacks.compromisedDeviceDetectionCompleted("host-rules", new LinkedHashMap<>(rules), ErrorCode.SUCCESS.getCode());
        }
    }

    @Implementation
    protected static ArrayList<Pair<Integer, String>> getDeviceState() {
        return DeviceNatives.deviceState();
    }
}
