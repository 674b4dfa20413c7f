/*
 * Helpers for operational data reporting: whether the reporting interval has passed, whether a
 * framework class can be loaded, and the SDK version string without its snapshot suffix.
 */
package app.sdk.opdata;

import android.content.Context;
import android.preference.PreferenceManager;

import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class OpDataUtil {
    public static final OpDataUtil INSTANCE = new OpDataUtil();

    public final boolean isReportingDue(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The default of 0 means a client that has never reported is always due.
        long lastReportingTimeStamp = PreferenceManager.getDefaultSharedPreferences(context).getLong("opDataHubReportingTimeStamp", 0L);
        // 14400000 ms is 4 hours. For example, a stored timestamp of 1,000,000 becomes due once
        // the clock passes 15,400,000.
        boolean isReportingDue = lastReportingTimeStamp + 14400000 < System.currentTimeMillis();
        if (isReportingDue) {
            Logger2.info("OperationalDataUtil", "Client SDK to Hub reporting interval reached.");
        } else {
            Logger2.info("OperationalDataUtil", "Client SDK to Hub reporting interval not reached.");
        }
        return isReportingDue;
    }

    public final boolean isFrameworkIntegrated() {
        try {
            // Integration is decided only by whether this class name can be loaded.
            Class.forName("d.a.e.b");
            Logger2.info("OperationalDataUtil", "Framework application class found. Framework is integrated");
            return true;
        } catch (ClassNotFoundException exception) {
            Logger2.error("OperationalDataUtil", "Framework application class is missing. Framework is not integrated");
            return false;
        }
    }

    public final String getVersion() {
        return StringsKt.replace("20.10.3.37-SNAPSHOT", "-SNAPSHOT", "", false);
    }
}
