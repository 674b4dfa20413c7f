package app.info;

import android.content.Context;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfo {

    public DeviceInfo(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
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
