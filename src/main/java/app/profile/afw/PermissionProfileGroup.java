/*
 * Feeds permission settings from the permission groups in ProfileDbAdapter into DeviceCallback
 * objects and registers them through DevicePolicy. applyPolicy loads the groups and
 * applyPermissions does the work. Below Android M the groups are marked with status 4 in the
 * database instead.
 */
package app.profile.afw;

import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;

import app.db2.ProfileDbAdapter;
import app.devicepolicy.DeviceCallback;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.Vector;

public class PermissionProfileGroup extends GoogleProfileGroup {

  private static final String TAG = "GalreZoPermissionProfileGroup";

  public PermissionProfileGroup(String type, int status, String groupUuid) {

    super("Android for work Permission Policy", "com.lanrilor.android.galrezo.permissions",
        type, status, groupUuid);
  }

  @Override
  public int applyPolicy() {

    Vector<ProfileGroup> groups =
        ProfileDbAdapter.getInstance()
            .getFilteredProfilesOfType("com.lanrilor.android.galrezo.permissions", true);

    return applyPermissions(groups);
  }

  public final int applyPermissions(Vector<ProfileGroup> groups) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      Logger2.info(TAG, "device below M, so returning");

      resetPermissions(groups);
      return 4;
    }

    Logger2.verbose(TAG, "Applying GalreZoPermissionProfileGroup");
    DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());
    // One outer callback is taken first. Each group then gets its own callback, which receives
    // every setting as a name and value pair through onResult and is registered on the outer one.
    // The outer callback is finally passed to addDeviceCallback: 1 when that succeeds, otherwise
    // 7.
    DeviceCallback deviceCallback = policy.getDeviceCallback();

    for (ProfileGroup group : groups) {
      DeviceCallback callback = policy.getDeviceCallback();
      for (ProfileSetting setting : group.getSettings()) {
        callback.onResult(setting.getName(), setting.getValue());
      }

      deviceCallback.registerCallback(callback);
    }

    return policy.addDeviceCallback(deviceCallback)
        ? 1
        : 7;
  }

  public final void resetPermissions(Vector<ProfileGroup> groups) {

    for (ProfileGroup group : groups) {
      // Each group's stored status becomes 4, the same value applyPermissions returns on these
      // devices.
      ProfileDbAdapter.getInstance().setGroupStatus(group.getGroupUuid(), 4);
    }
  }

  @Override
  public boolean isDuplicateOf(ProfileGroup group) {
    // Below M this reports true; otherwise the answer comes from isKioskMode.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      Logger2.info(TAG, "device below M, so returning");
      return true;
    }
    DevicePolicy devicePolicyManager = PolicyFactory.getPolicy(AfwApp.getAppContext());
    return devicePolicyManager.isKioskMode();
  }

  @Override
  public String getDescription() {
    return AfwApp.getAppContext().getResources()
        .getString(StringResources.afw_permission_profile_name);
  }

  @Override
  public CharSequence getDisplayName() {
    return AfwApp.getAppContext().getResources()
        .getString(StringResources.afw_permission_profile_description);
  }
}
