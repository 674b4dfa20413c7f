package app.info;

import com.lanrilor.core.LanriLorDevice;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /** The device's agent UUID (kept in the default preferences), the "device.uuid" attribute. */
    public final String getUuid() {
        return LanriLorDevice.getUuid(context);
    }

    public final String getManufacturer() {
        String str = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str, "Build.MANUFACTURER");
        return str;
    }

    public final String getModel() {
        String str = android.os.Build.MODEL;
        Intrinsics.checkNotNullExpressionValue(str, "Build.MODEL");
        return str;
    }

    public final String getOsName() {
        return "Android";
    }

    public final String getReleaseVersion() {
        String str = android.os.Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(str, "Build.VERSION.RELEASE");
        return str;
    }

    public final String getUnknownValue() {
        return "Unknown";
    }

    public final String getFingerprint() {
        String str = android.os.Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(str, "Build.FINGERPRINT");
        return str;
    }
}
