package d.a.c.profile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.lanrilor.afw.lib.AfwApp;

import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import afw.devicepolicy.AfwManager;
import d.a.c.v0.e.messaging.MessageDispatcher;
import app.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helper class for permission management.
 */
public class  PermissionManager {

    /**
     * Used to track the permissions requested by the app.
     */
    public Map<String, List<String>> permissionMap;

    /**
     * Both constructors start with an empty map. The weak reference is built but never stored.
     */
    public PermissionManager(MessageDispatcher registrationTracker) {
        permissionMap = new ArrayMap<>();
        new WeakReference<>(registrationTracker);
    }

    public PermissionManager() {
        permissionMap = new ArrayMap<>();
        new WeakReference<>(null);
    }

    public PermissionSet getPermissions() {
        // A device owner gets the full key set (phone, storage, location, account); anything else
        // gets only phone and account.
        if (PolicyFactory.getPolicy(AfwApp.getAppContext()).isDeviceOwner()) {
            return getAllPermissions();
        }
        return getBasicPermissions();
    }

    public PermissionSet getBasicPermissions() {
        return buildPermissions(buildBasicPermissionList());
    }

    public final ArrayList<String> buildFullPermissionList() {
        ArrayList<String> permissionKeys = new ArrayList<>();
        permissionKeys.add("phone");
        permissionKeys.add("storage");
        permissionKeys.add("location");
        permissionKeys.add("account");
        return permissionKeys;
    }

    public final ArrayList<String> buildBasicPermissionList() {
        ArrayList<String> permissionKeys = new ArrayList<>();
        permissionKeys.add("phone");
        permissionKeys.add("account");
        return permissionKeys;
    }

    public String[] getPermissionArray() {
        return getBasicPermissions().toPermissionArray();
    }

    public boolean isRuntimePermissionSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        return true;
    }

    public PermissionSet getAllPermissions() {
        return buildPermissions(buildFullPermissionList());
    }

    public PermissionSet buildPermissions(ArrayList<String> permissionList) {
        PermissionSet permissionSet = new PermissionSet();

        // Only keys present in both the app's permission map and the requested list contribute.
        // Each permission is added under its key, so keys missing from the app map add nothing.
        Map<String, List<String>> allRequiredPermissions = AfwApp.getAppContext().getPermissions();
        for (Map.Entry<String, List<String>> entry : allRequiredPermissions.entrySet()) {
            if (permissionList.contains(entry.getKey())) {
                List<String> entryPermissions = entry.getValue();
                for (String permission : entryPermissions) {
                        permissionSet.addPermission(entry.getKey(), permission);
                }
            }
        }
        return permissionSet;
    }

    /**
     * Helper method to see if an array of permissions are granted.
     * @param permissions array of permissions strings.
     * @return true if permission is present otherwise false.
     */
    public boolean hasPermissions(PermissionSet permissions) {
        final Context context = AfwApp.getAppContext();

        String[] permissionArray = permissions.toPermissionArray();
            for (String permission : permissionArray) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
    }

    /**
     * Inner class with storage of its own. Every PermissionSet reads and writes its own
     * permissionMap, so the sets from one PermissionManager stay separate.
     */
    public class PermissionSet {

        private final Map<String, List<String>> permissionMap = new ArrayMap<>();

        public PermissionSet addPermission(String key, String permission) {
            List<String> permissionList;
            // Creates the list on first use of a key; later additions append, and duplicate
            // permissions are kept.
            if (permissionMap.get(key) == null) {
                permissionList = new ArrayList<>(1);
            } else {
                permissionList = permissionMap.get(key);
            }
            permissionList.add(permission);
            permissionMap.put(key, permissionList);
            return this;
        }

        /**
         * Convert the permission map into a string array
         * @return string array of permissions
         */
        public String[] toPermissionArray() {
            // Returns an empty array when nothing was added. Both hasPermissions and
            // requestPermissions loop over the result directly.
            if (permissionMap == null || permissionMap.isEmpty()) {
                return new String[0];
            }
            List<String> allPermissionsList = new ArrayList<>();
            for (String key : permissionMap.keySet()) {
                allPermissionsList.addAll(permissionMap.get(key));
            }

            String[] allPermissionsArray = new String[allPermissionsList.size()];
            allPermissionsArray =  allPermissionsList.toArray(allPermissionsArray);
            return  allPermissionsArray;
        }
    }

    /**
     * If run time permission is supported, applies each of the given permissions through the device policy
     * @param requestCode identifier to use for request
     * @param permissions a set of permissions to apply
     */
    public void requestPermissions(String requestCode, PermissionSet permissions) {
        // Before API 23 there are no runtime permissions, so nothing is applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        DevicePolicy displayManager = AfwManager.getInstance(AfwApp.getAppContext(), Utils.getDeviceAdminComponent(AfwApp.getAppContext()));
        String[] permissionArray = permissions.toPermissionArray();
        for (String permission : permissionArray) {
            // Each permission is applied through the device policy under the given request code,
            // with value 1.
            displayManager.setRestriction(requestCode, permission, 1);
        }
    }

}
