/*
 * Applies a permission policy on Android M and later. The master permission value is sent to the
 * device policy's listener first, and then each package's entries are set as per-package
 * permission states. It returns true only when an application list is present and every state call
 * reported success; below M it returns false and does nothing.
 */
package app.permission.policy;

import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;

import afw.devicepolicy.PermissionPolicy;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.util2.Logger2;

import java.util.List;

public class WorkPermissionPolicy extends PermissionPolicyBase{
  public boolean applyPermissionPolicy(PermissionPolicy permissionPolicy) {
    boolean status=false;
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
      Logger2.info("WorkPermissionPolicy","Device is below M,So returning..");
      return status;
    }

    status=true;
    boolean operationSuccess= true;
    Logger2.info("WorkPermissionPolicy","Applying Permission Policy. " + permissionPolicy.toString());
    DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
      /* Apply master permission */
    devicePolicy.notifyListener(permissionPolicy.masterPermission.getValue());
      /* Apply package specific permission*/
    List<PackagePermissions> appPermissions = permissionPolicy.applicationPermissions;
    // A null application list returns false after the master permission has already been sent.
    if (appPermissions == null) return false;
    for (PackagePermissions pp : appPermissions) {
      Logger2.info("WorkPermissionPolicy","Application Permission:" + pp.toString());
      List<PermissionEntry> permissionEntryList = pp.permissions;
      // Packages with no entry list are skipped without affecting the result.
      if (permissionEntryList == null) continue;
      for (PermissionEntry permissionEntry : permissionEntryList) {
        Logger2.info("WorkPermissionPolicy","setting permission state for package:" + pp.packageName + " ,permissionName:" + permissionEntry.name + " ,permissionValue:" + permissionEntry.value);
        // &= keeps the loop going after a failure; a non-numeric value makes Integer.parseInt
        // throw and stops the loop.
        operationSuccess &= devicePolicy.setRestriction(pp.packageName, permissionEntry.name, Integer.parseInt(permissionEntry.value));
      }
    }
    status=operationSuccess;

    return status;
  }
}
