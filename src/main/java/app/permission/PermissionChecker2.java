/*
 * Checks whether the app holds the Android permissions mapped to a service key, using one shared
 * instance whose map is supplied through initialize. hasPermission looks up the key's list and
 * delegates to hasPermissions, which asks the PackageManager about each permission for this
 * package.
 */
package app.permission;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;

import app.util2.Logger2;

import java.util.List;
import java.util.Map;

/**
 * API wrapper for Android Permission system
 * Singleton class
 */
@TargetApi(Build.VERSION_CODES.M)
public final class PermissionChecker2 {

    public static PermissionChecker2 instance = new PermissionChecker2();
    public Map<String, List<String>> permissionMap;

    public static synchronized PermissionChecker2 getInstance() {
        return instance;
    }

    /**
     * Replaces the map on the shared instance on every call and returns that same instance.
     */
    public static synchronized PermissionChecker2 initialize(final Map<String, List<String>> map) {
        instance.permissionMap = map;
        return instance;
    }

    public boolean hasPermission(@NonNull final Context context, @NonNull final String serviceKey) {
        // A missing map or an unmapped key counts as granted, so checks pass until initialize
        // supplies a list for the key.
        if (permissionMap == null || permissionMap.get(serviceKey) == null) {
            Logger2.info("PermissionWrapper", " permission Map has not been initialized , considering we don't need permission check ");
            return true;
        }
        return hasPermissions(context, permissionMap.get(serviceKey).toArray(new String[0]));
    }

    public boolean hasPermissions(@NonNull final Context context, @NonNull final String[] permissions) {
        // Starts true, so an empty array counts as granted. Each result is ANDed in, and every
        // permission is still checked after a denial.
        boolean hasPermission = true;
        if (permissions == null) throw new IllegalArgumentException();
        PackageManager packageManager = context.getPackageManager();
        for (int i = 0; i < permissions.length; i++) {
            hasPermission &= packageManager.checkPermission(permissions[i], context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            // Logs the running result, so once one permission is denied, every later line logs
            // false.
            Logger2.debug("PermissionWrapper", permissions[i] + " is available ? " + hasPermission);
        }
        return hasPermission;
    }
}
