package app.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.control.AppControlHandler;
import app.profile2.ProfileGroup;

import java.util.Iterator;
import java.util.List;

/**
 * Where an application comes from, and profile-group list helpers for app policies.
 */
public class AppManagerUtility {

    /** The package is not installed. */
    public static final int SOURCE_NOT_INSTALLED = 0;
    /** The package came with the system image (AppControlHandler.isSystemApp; it can be hidden, not uninstalled). */
    public static final int SOURCE_SYSTEM = 1;
    /** The package was installed later. */
    public static final int SOURCE_INSTALLED = 2;

    public static int getAppSourceType(String packageName, PackageManager packageManager) {
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            if (AppControlHandler.isSystemApp(info)) {
                return SOURCE_SYSTEM;
            }
            return SOURCE_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return SOURCE_NOT_INSTALLED;
        }
    }

    /**
     * Takes the given group (the entries with its group uuid) out of the list, so that the list holds
     * the groups that stay once it is gone.
     */
    public static void removeMatchingRestriction(List<ProfileGroup> groups, ProfileGroup group) {
        if (groups == null || group == null) {
            return;
        }
        String uuid = group.getGroupUuid();
        for (Iterator<ProfileGroup> it = groups.iterator(); it.hasNext(); ) {
            ProfileGroup candidate = it.next();
            if (candidate == group || (uuid != null && uuid.equals(candidate.getGroupUuid()))) {
                it.remove();
            }
        }
    }
}
