/*
 * Reads process memory and storage figures from Android: dirty memory from Debug.MemoryInfo, the
 * per-app memory class, and space on the data partition and on secondary external volumes.
 * getAvailableMemory subtracts getDirtyMemory from the memory class in kilobytes.
 * hasMemoryAvailable compares a request against 65% of that result.
 */
package app.util3;

import android.app.ActivityManager;
import android.os.Debug;
import android.os.Environment;

import androidx.core.os.EnvironmentCompat;

import com.lanrilor.bizlib.AWApp;

import app.util2.Reporter;

import java.io.File;

public class MemoryUtils {
    private final static int BINARY = 1024;

    /**
     * Adds the gap to the next multiple of 1024, so 1500 becomes 1500 + (1024 - 476) = 2048.
     */
    public static int roundUpToKb(int value) {
        return value + (BINARY - value % BINARY);
    }

    public static int getDirtyMemory(ActivityManager activityManager) {
        int mid[] = {android.os.Process.myPid()};
        Debug.MemoryInfo[] memoryInfoPids = activityManager.getProcessMemoryInfo(mid);
        // Stays -1 if no info comes back, which roundUpToKb turns into 1024 because -1 % 1024 is
        // -1 in Java.
        int dirty = -1;
        for (Debug.MemoryInfo memoryInfo : memoryInfoPids) {
            // Counts Dalvik private dirty, half of Dalvik shared dirty and other private dirty;
            // with several entries only the last one counts. Example: 30000 + 4000/2 + 5000 =
            // 37000 kB.
            dirty = memoryInfo.dalvikPrivateDirty + memoryInfo.dalvikSharedDirty / 2 + memoryInfo.otherPrivateDirty;
            Reporter.debug("  PID : " + mid[0] + "" +
                    "  has  dirty  memory " +
                    memoryInfo.getTotalPrivateDirty() + "getTotalSharedDirty  " + memoryInfo.getTotalSharedDirty()
                    + "\n getTotalPss " + memoryInfo.getTotalPss() + "\n dalvikPrivateDirty " + memoryInfo.dalvikPrivateDirty +
                    "\n dalvikPss " + memoryInfo.dalvikPss + "\n dalvikSharedDirty " + memoryInfo.dalvikSharedDirty +
                    "\n nativePrivateDirty " + memoryInfo.nativePrivateDirty + "\n nativePss " + memoryInfo.nativePss +
                    "\n nativeSharedDirty " + memoryInfo.nativeSharedDirty + "\n otherPrivateDirty " + memoryInfo.otherPrivateDirty
                    + "\n otherPrivateDirty " + memoryInfo.otherSharedDirty + "\n otherpass " + memoryInfo.otherPss
                    + " getTotalPss " + memoryInfo.getTotalPss() + " Experimental  " + (memoryInfo.dalvikPrivateDirty + memoryInfo.nativeSharedDirty
                    + memoryInfo.otherSharedDirty) + " Experimental  diff " + (3 * 16 * BINARY - roundUpToKb(memoryInfo.dalvikPrivateDirty + memoryInfo.otherPss)) + "  " + dirty);
        }

        return roundUpToKb(dirty);
    }

    public static long getAppMemoryClass(ActivityManager activityManager) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // The memory class is the per-app heap limit in megabytes.
        long totalmemory = activityManager.getMemoryClass();

        Reporter.debug("Memory allocated by system to application : " + totalmemory);

        return totalmemory;
    }

    public static int getAvailableMemory(ActivityManager activityManager) {
        // Megabytes times 1024 gives kilobytes, matching the kB dirty figure: 256 MB becomes
        // 262144 kB, and subtracting 37888 kB dirty leaves 224256.
        long allowedMemory = 1024L * getAppMemoryClass(activityManager);
        allowedMemory = allowedMemory - getDirtyMemory(activityManager);
        Reporter.debug("Available Memory  " + allowedMemory);
        return (int) allowedMemory;
    }

    public static boolean hasMemoryAvailable(ActivityManager activityManager, long memInKb) {
        Reporter.debug("Checking " + " " + memInKb + "KB  memory availability. ");
        boolean noMem = false;
        // Integer division by 100 happens before the float multiply: 224256 / 100 = 2242, times 65
        // gives 145730, so a request of 150000 kB returns true.
        if (memInKb > getAvailableMemory(activityManager) / 100 * 65.0F) {
            noMem = true;
        }

        if (noMem) {
            Reporter.warn("Requested " + " " + memInKb + "KB memory is greater than available memory!");
        }

        // Returns true when the request is over the threshold and false otherwise.
        return noMem;
    }

    /**
     * Determine space in device storage.
     *
     * @param spaceReturnType 1 for total internal storage space, 2 for free internal storage space.
     * @return storage space in the format of {@link Long}
     */
    public static long getDataStorageSpace(int spaceReturnType) {
        long totalSpace = 0L;
        File path = Environment.getDataDirectory();
        // Any type other than 1 or 2 returns 0.
        if (spaceReturnType == 1) {
            totalSpace = path.getTotalSpace();
        } else if (spaceReturnType == 2) {
            totalSpace = path.getFreeSpace();
        }
        return totalSpace;
    }

    public static boolean isStorageMounted(File path) {
        // Compares the storage state with the MEDIA_MOUNTED constant, so read-only or removed
        // volumes count as not mounted.
        return EnvironmentCompat.getStorageState(path).equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Determine space in secondary external storage such as an SD card.
     *
     * @param spaceReturnType 1 for total space, 2 for free space.
     * @return storage space in the format of {@link Long}
     */
    //Note : Here only getting space from secondary external storage, the primary external storage is skipped
    public static long getExternalStorageSpace(int spaceReturnType) {
        File[] externalFileDirs = AWApp.getAppContext().getExternalFilesDirs(null); // all external files directories
        if (externalFileDirs.length <= 1) { // check if only primary external storage mounted or SD card not supported
            return 0L;
        }
        long totalSpace = 0L;
        for (File path : externalFileDirs) {
            // This is a reference check against the first array entry, which is the primary
            // volume.
            if (path == externalFileDirs[0]) { // ignore primary external storage
                continue;
            } else if (path != null && isStorageMounted(path)) {
                if (spaceReturnType == 1) {
                    totalSpace += path.getTotalSpace();
                } else if (spaceReturnType == 2) {
                    totalSpace += path.getFreeSpace();
                }
            }
        }
        return totalSpace;
    }

}
