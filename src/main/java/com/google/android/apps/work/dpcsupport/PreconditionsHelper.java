package com.google.android.apps.work.dpcsupport;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

/**
 * Preconditions and environment checks. Will make sure we have required services/permissions and
 * grant ourselves permissions that only the Device/Profile Owner can grant itself.
 * */
public class PreconditionsHelper {

  public final DevicePolicyManagerHelper devicePolicyManagerHelper;
  public final ComponentName admin;
  public final Context context;

  public PreconditionsHelper(
      Context context,
      ComponentName admin,
      DevicePolicyManagerHelper devicePolicyManagerHelper) {
    this.admin = admin;
    this.context = context;
    this.devicePolicyManagerHelper = devicePolicyManagerHelper;
  }

  /** Make sure the service is enabled. */
  private void ensureServiceEnabled(ServiceInfo service) {
    // A service that is already enabled is left untouched.
    if (service.enabled) {
      return;
    }
    Log.i("dpcsupport", String.format("Enabling service %s.", service.name));
    PackageManager packageManager = context.getPackageManager();
    ComponentName component = new ComponentName(context, service.name);
    // DONT_KILL_APP keeps this app's process alive while its own component state changes.
    packageManager.setComponentEnabledSetting(
        component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
  }

  /** Gets the PackageInfo for this package, fetching the fields given by {@code flags}. */
  private PackageInfo getPackageInfo(int flags) {
    try {
      return context
          .getPackageManager()
          .getPackageInfo(context.getPackageName(), flags);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("dpcsupport", "Could not find own package.", e);
      // Null makes the public ensure* methods return false.
      return null;
    }
  }

  /**
   * Checks whether {@code permission} is granted to this package for the profile or device owner.
   * The admin is a profile or device owner.
   *
   * <p>This should only be called if the device is {@link Build.VERSION_CODES#M} and above and the
   * caller is a device or profile owner, otherwise DevicePolicyManager will throw an exception.
   */
  @TargetApi(Build.VERSION_CODES.M)
  private boolean hasPermissionGranted(ComponentName admin, String packageName, String permission) {
    DevicePolicyManager devicePolicyManager =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    return devicePolicyManager.getPermissionGrantState(admin, packageName, permission)
        == DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED;
  }

  /**
   * Checks whether the protectionLevel of the permission given by {@code permission} is
   * PROTECTION_DANGEROUS.
   */
  private boolean isPermissionDangerous(String permission) {
    PermissionInfo permissionInfo;
    try {
      permissionInfo = context.getPackageManager().getPermissionInfo(permission, 0);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("dpcsupport", "Failed to look up permission.", e);
      return false;
    }
    // Only the base bits are compared because protectionLevel also carries flag bits. A dangerous
    // permission with extra flags still matches.
    return permissionInfo != null
        && (permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE)
            == PermissionInfo.PROTECTION_DANGEROUS;
  }

  /** Grant ourselves permissions ONLY if dangerous. */
  private void maybeGrantDangerousPermission(String permission) {
    // Checks are ordered so the M-only DevicePolicyManager calls run only on M and above, and only
    // for an owner. Otherwise getPermissionGrantState throws.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        && devicePolicyManagerHelper.isDeviceOrProfileOwner()
        && isPermissionDangerous(permission)
        && !hasPermissionGranted(admin, context.getPackageName(), permission)) {
      DevicePolicyManager devicePolicyManager =
          (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
      devicePolicyManager.setPermissionGrantState(
          admin,
          context.getPackageName(),
          permission,
          DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED);
    }
  }

  /**
   * Checks that the manifest requests each of the given permissions and self-grants the dangerous
   * ones if this app is the device/profile owner.
   *
   * <p>Returns false if the package info can't be read or a permission is missing from the
   * manifest.
   */
  public boolean ensureHasPermissions(String[] requiredPermissions) {
    PackageInfo packageInfo = getPackageInfo(PackageManager.GET_PERMISSIONS);
    if (packageInfo == null) {
      return false;
    }
    List<String> requestedPermissions = Arrays.asList(packageInfo.requestedPermissions);
    for (String permission : requiredPermissions) {
      // Stops at the first permission missing from the manifest. Permissions earlier in the array
      // may already have been granted by then.
      if (!requestedPermissions.contains(permission)) {
        Log.e(
            "dpcsupport",
            "Missing required permission from manifest: " + permission);
        return false;
      }
      maybeGrantDangerousPermission(permission);
    }
    return true;
  }

  /** Verify that we include the given service and make sure the service is exported. */
  public boolean ensureHasService(String service) {
    PackageInfo packageInfo = getPackageInfo(PackageManager.GET_SERVICES);
    // services is null when the manifest declares no services.
    if (packageInfo == null
        || packageInfo.services == null) {
      return false;
    }
    for (ServiceInfo registeredService : packageInfo.services) {
      // Compared against ServiceInfo.name, which is the fully qualified class name.
      if (registeredService.name.equals(service)) {
        // An unexported service fails the check and is not enabled.
        if (!registeredService.exported) {
          Log.e("dpcsupport", String.format("Service %s not exported.", registeredService.name));
          return false;
        }
        ensureServiceEnabled(registeredService);
        return true;
      }
    }
    return false;
  }
}
