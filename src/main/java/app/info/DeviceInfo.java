/*
 * Read-only accessor for device identity attributes. It returns the agent UUID through
 * LanriLorDevice using the stored context; the manufacturer, model, release version and build
 * fingerprint from android.os.Build; and fixed strings for the OS name and for unknown values.
 */
package app.info;

import com.lanrilor.core.LanriLorDevice;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        // Throws at construction if context is null, because getUuid passes it on later.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /** The device's agent UUID (kept in the default preferences), the "device.uuid" attribute. */
    public final String getUuid() {
        return LanriLorDevice.getUuid(context);
    }

    public final String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Throws NullPointerException if the Build field is null, so callers get either a non-null
        // string or an exception; the other Build getters follow the same pattern.
        Intrinsics.checkNotNullExpressionValue(manufacturer, "Build.MANUFACTURER");
        return manufacturer;
    }

    public final String getModel() {
        String model = android.os.Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(model, "Build.MODEL");
        return model;
    }

    public final String getOsName() {
        return "Android";
    }

    public final String getReleaseVersion() {
        String release = android.os.Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(release, "Build.VERSION.RELEASE");
        return release;
    }

    public final String getUnknownValue() {
        // Constant placeholder text, independent of the device.
        return "Unknown";
    }

    public final String getFingerprint() {
        String fingerprint = android.os.Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(fingerprint, "Build.FINGERPRINT");
        return fingerprint;
    }
}
