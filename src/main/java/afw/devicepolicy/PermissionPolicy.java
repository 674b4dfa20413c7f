/*
 * Holds a runtime-permission policy: a master permission value plus, for each app, the dangerous
 * permissions it requests with a value for each. The constructor seeds the list from installed
 * apps at the default master value; onResult replaces either part from keyed policy values, and
 * registerCallback folds another PermissionPolicy into this one, combining the master values
 * through MasterPermission and merging the per-app lists so that for a shared package and
 * permission the larger numeric value wins.
 */
package afw.devicepolicy;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.util.Base64;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.permissions.MasterPermission;

import app.devicepolicy.DeviceCallback;
import app.permission.policy.PackagePermissions;
import app.permission.policy.PermissionEntry;
import d.a.c.profile.PermissionManager;
import app.util.AfwUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Policy class for Android Work.
 * Calls back from manager will update the values in this class.
 * This class also contains implementation for merging policies.
 */

public class PermissionPolicy extends DeviceCallback {

    private static final String TAG = "AfwPermissionPolicy";

    public MasterPermission masterPermission;
    public List<PackagePermissions> applicationPermissions;

    /**
     * Building the list queries PackageManager for every installed app and each requested
     * permission, hence the worker-thread mark.
     */
    @WorkerThread
    public PermissionPolicy() {
        masterPermission = MasterPermission.DEFAULT;
        applicationPermissions = buildPolicyList();
    }

    @Override
    public void registerCallback(DeviceCallback callback) {
        // The incoming callback must be a PermissionPolicy; any other DeviceCallback type throws
        // ClassCastException here.
        PermissionPolicy policy = (PermissionPolicy) callback;
        masterPermission = MasterPermission.getCombinedValue(masterPermission, policy.masterPermission);
        applicationPermissions = mergeApplicationPermissions(policy.applicationPermissions);
    }

    /**
     * This method extracts the dangerous permissions requested by every filtered app
     * and makes a list of <App, permissions> pairs with the default permission value.
     * @return list of packages with their requested permissions
     */
    public final List<PackagePermissions> buildPolicyList() {
        // Apps are walked in the order getInstalledApplicationsFiltered returns them, so the
        // policy list keeps that order.
        List<PackagePermissions> permissions = new ArrayList<>();
        List<ApplicationInfo> installedApplications = getInstalledApplicationsFiltered();
        for(ApplicationInfo i : installedApplications) {
            List<PermissionEntry> requested = new ArrayList<>();
            final String packageName = i.packageName;
            final List<String> requestedPermissions = getRequestedPermissions(packageName);
            if(requestedPermissions == null) {
                //skip this app, not found
                continue;
            }
            for(String j : requestedPermissions) {
                //Exempt the agent's own permissions from the permission manager list in work profile owner mode
                if(packageName.equalsIgnoreCase(AfwApp.getAppContext().getPackageName()) && AfwUtils.isWorkProfileOwner() &&
                        StringUtils2.equalsAnyIgnoreCase(j, new PermissionManager().getPermissionArray())) {
                    continue;
                }
                // Each entry starts at the default master value stored as a string, which
                // mergePermissionList later parses back to an int.
                PermissionEntry permissionEntry = new PermissionEntry(j, String.valueOf(MasterPermission.DEFAULT.getValue()));
                requested.add(permissionEntry);
            }
            // An app requesting no dangerous permissions still gets an entry, with an empty list.
            PackagePermissions policyEntry = new PackagePermissions(packageName, requested);
            permissions.add(policyEntry);
        }
        return permissions;
    }

    /**
     * Builds a new list from getInstalledApplications(0); e.g. a system package with a launcher
     * activity is kept, a system package without one is dropped, and any non-system package is
     * kept.
     */
    public List<ApplicationInfo> getInstalledApplicationsFiltered() {
        PackageManager manager = AfwApp.getAppContext().getPackageManager();
        List<ApplicationInfo> packages = manager.getInstalledApplications(0);
        List<ApplicationInfo> apps = new ArrayList<>();

        for(ApplicationInfo i : packages) {
            //filter system apps without a launcher intent and the agent app in device owner mode
            if((manager.getLaunchIntentForPackage(i.packageName) == null &&
                    (i.flags & ApplicationInfo.FLAG_SYSTEM) != 0
            ) || (i.packageName.equals(AfwApp.getAppContext().getPackageName()) &&
                    AfwUtils.isDeviceOwnerMode())) {
                continue;
            }
            apps.add(i);
        }
        return apps;
    }

    @Override
    public String toString() {
        return "AfWPermissionPolicy" + "{" + "masterPermission = " + masterPermission.getValue() +
                "applicationPermission = " + applicationPermissions;
    }

    @Override
    public void onResult(String key, String value) {
        // Keys are compared ignoring case and unknown keys are ignored; the master value must be
        // an integer string, otherwise parseInt throws NumberFormatException.
        if(key.equalsIgnoreCase("MasterRuntimePermission")) {
            masterPermission = MasterPermission.getXmlMappedValue(Integer.parseInt(value));
        } else if(key.equalsIgnoreCase("AppLevelRuntimePermissions") && !StringUtils2.isBlank(value)) {
            byte[] decodedString = Base64.decode(value.getBytes(), Base64.DEFAULT);
            // The app-level value is Base64 JSON; a blank value keeps the current list.
            applicationPermissions = PackagePermissions.fromJson(new String(decodedString, StandardCharsets.UTF_8));
        }
    }

    /**
     * For each current package, every incoming package with the same name ignoring case yields a
     * merged entry from mergePermissionList; a current package for which contains finds no equal
     * entry is added with its own permissions, and packages present only in the incoming list are
     * not added to the result.
     */
    @VisibleForTesting
    public List<PackagePermissions> mergeApplicationPermissions(List<PackagePermissions> incomingPolicy) {
        List<PackagePermissions> mergedPolicy = new ArrayList<>();
        List<PackagePermissions> incomingPolicyCopy = new ArrayList<>(incomingPolicy);

        for(PackagePermissions i : applicationPermissions) {
            for(PackagePermissions j : incomingPolicy) {
                //compare applications/package names
                if(i.packageName.equalsIgnoreCase(j.packageName)) {
                    //merge list of permissions along with their values
                    List<PermissionEntry> newPermissionEntry = mergePermissionList(i.permissions, j.permissions);
                    mergedPolicy.add(new PackagePermissions(i.packageName, newPermissionEntry));
                    incomingPolicyCopy.remove(j);
                }
            }

            if(!mergedPolicy.contains(i)) { //dont forget to add the unselected apps
                mergedPolicy.add(new PackagePermissions(i.packageName, i.permissions));
            }
        }
        return mergedPolicy;
    }

    //Method returns combined list of the 2 lists provided.
    public final List<PermissionEntry> mergePermissionList(List<PermissionEntry> first, List<PermissionEntry> second) {
        List<PermissionEntry> merged = new ArrayList<>();
        List<PermissionEntry> secondCopy = new ArrayList<>(second);
        for(PermissionEntry i : first) {
            for(PermissionEntry j : second) {
                if(i.name.equalsIgnoreCase(j.name)) {
                    //both are present so add whichever has higher priority
                    int firstPermission = Integer.parseInt(i.value);
                    int secondPermission = Integer.parseInt(j.value);
                    String finalPermission = firstPermission > secondPermission ? i.value : j.value;
                    merged.add(new PermissionEntry(i.name, finalPermission));
                    secondCopy.remove(j);
                }
            }
            if(!merged.contains(i)) { //adding missed permissions from first list
                merged.add(new PermissionEntry(i.name, i.value));
            }
        }
        merged.addAll(secondCopy); //adding missed permissions from second list
        return merged;
    }

    /**
     * Returns null when the package is not found, which buildPolicyList treats as a reason to skip
     * the app; otherwise returns only permissions whose base protection level is dangerous,
     * skipping names the system does not know, so a package requesting just INTERNET gives an
     * empty list.
     */
    public List<String> getRequestedPermissions(String packageName) {
        List<String> requested = new ArrayList<>();
        PackageInfo info;
        try {
            info = AfwApp.getAppContext().getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(TAG, "Could not retrieve info about the package: " + packageName, e);
            return null;
        }

        if (info != null && info.requestedPermissions != null) {
            for (String permission : info.requestedPermissions) {
                try {
                    PermissionInfo pInfo = AfwApp.getAppContext().getPackageManager().getPermissionInfo(permission, 0);
                    if (pInfo != null && (pInfo.protectionLevel &
                            PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        requested.add(pInfo.name);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Logger2.info(TAG, "Could not retrieve info about the permission: " + permission);
                }
            }
        }
        return requested;
    }
}
