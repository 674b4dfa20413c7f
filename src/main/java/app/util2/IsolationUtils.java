/*
 * Reports whether the current process is isolated, using the platform call where the API level
 * provides it and checking the per-user uid range otherwise.
 */
package app.util2;

import android.os.Build;
import android.os.Process;

public final class IsolationUtils {
    static {
        new IsolationUtils();
    }

    public static final boolean isIsolatedProcess() {
        boolean isolated;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Process.isIsolated();
        }
        // Isolated process uids fall in the range 99000..99999 of each user
        int myUid = Process.myUid() % 100000;
        if (myUid >= 99000 && myUid <= 99999) {
            isolated = true;
        } else {
            isolated = false;
        }
        return isolated;
    }
}
