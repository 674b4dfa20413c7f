/*
 * Restricts the device to a set of allowed packages and, when enabled, to lock task features,
 * taken from the kiosk groups returned by ProfileDbAdapter. applyPolicy loads the groups and hands
 * them to applyKioskPolicy, which sends the merged package list first and the feature flags only
 * after that succeeds. isDuplicateOf recomputes the list without the departing group and sets the
 * features to global actions. Package lists from all groups are concatenated, while feature flags
 * are set group by group.
 */
package app.profile.afw;

import android.app.admin.DevicePolicyManager;
import android.os.Build;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.google.common.base.Strings;

import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.DataFormatException;

public class KioskProfileGroup extends GoogleProfileGroup {

  private static final String TAG = "GalreZoKioskProfileGroup";

  public KioskProfileGroup(String type, int status, String groupUuid) {

    super("Android For Work Kiosk Profile", "com.lanrilor.android.galrezo.kiosk", type, status,
        groupUuid);
  }

  @Override
  public int applyPolicy() {
    List<ProfileGroup> groups =
        ProfileDbAdapter.getInstance()
            .getFilteredProfilesOfType("com.lanrilor.android.galrezo.kiosk", true);

    return applyKioskPolicy(groups);
  }

  @VisibleForTesting
  public int applyKioskPolicy(List<ProfileGroup> groups) {
    DevicePolicy devicePolicyManager = PolicyFactory.getPolicy(AfwApp.getAppContext());
    // When isPolicyActive is true, nothing is changed and 4 is returned.
    if (devicePolicyManager.isPolicyActive()) {
      Logger2.info(TAG, "Profile is not applicable in Profile Owner mode, so returning");
      return 4;
    }

    boolean success = devicePolicyManager.setAllowedPackages(collectKioskPackages(groups));

    // Short-circuiting skips lock task features when setting the packages failed; the result is 1
    // only when both steps succeed, otherwise 7.
    success = success && applyLockTaskFeatures(groups);

    return success ? 1 : 7;
  }

  @VisibleForTesting
  public boolean applyLockTaskFeatures(List<ProfileGroup> groups) {
    // With the feature disabled, this reports success without touching lock task features.
    if (!AfwApp.getAppContext().isFeatureEnabled("enableLockTaskFeatures")) {
      Logger2.verbose(TAG, "Lock task feature is not enabled");
      return true;
    }
    DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
    boolean isNoError = true;

    for (ProfileGroup group : groups) {
      // Below API 28 (P) nothing is set and the method returns true.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Logger2.verbose(TAG, "Applying lock task features");

        // Flags restart at zero for each group, and setState is called once per group with only
        // that group's flags, so flags are not merged across groups. For example, home true,
        // overview false and notifications true give HOME | NOTIFICATIONS.
        int flags = 0;
        for (ProfileSetting settings : group.getSettings()) {
          try {
            // Names match case-sensitively and unknown settings are ignored. A false value ORs in
            // LOCK_TASK_FEATURE_NONE, which is zero, so flags stay as they were.
            switch (settings.getName()) {
              case "allowLockTaskHomeScreen":
                flags |=
                    settings.getBooleanValue()
                        ? DevicePolicyManager.LOCK_TASK_FEATURE_HOME
                        : DevicePolicyManager.LOCK_TASK_FEATURE_NONE;
                break;
              case "allowLockTaskOverview":
                flags |=
                    settings.getBooleanValue()
                        ? DevicePolicyManager.LOCK_TASK_FEATURE_OVERVIEW
                        : DevicePolicyManager.LOCK_TASK_FEATURE_NONE;
                break;
              case "allowLockTaskNotifications":
                flags |=
                    settings.getBooleanValue()
                        ? DevicePolicyManager.LOCK_TASK_FEATURE_NOTIFICATIONS
                        : DevicePolicyManager.LOCK_TASK_FEATURE_NONE;
                break;
              case "allowLockTaskGlobalActions":
                flags |=
                    settings.getBooleanValue()
                        ? DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS
                        : DevicePolicyManager.LOCK_TASK_FEATURE_NONE;
                break;
              case "allowLockTaskSystemInfo":
                flags |=
                    settings.getBooleanValue()
                        ? DevicePolicyManager.LOCK_TASK_FEATURE_SYSTEM_INFO
                        : DevicePolicyManager.LOCK_TASK_FEATURE_NONE;
                break;
              case "allowLockTaskKeyguard":
                flags |=
                    settings.getBooleanValue()
                        ? DevicePolicyManager.LOCK_TASK_FEATURE_KEYGUARD
                        : DevicePolicyManager.LOCK_TASK_FEATURE_NONE;
                break;
            }
          } catch (DataFormatException e) {
            // An unreadable value replaces everything gathered so far with GLOBAL_ACTIONS. Later
            // settings of the group still OR onto it, and false is returned once all groups are
            // done.
            flags = DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS;
            Logger2.error(TAG, "Incorrect value received for " + settings.getName() +
                " caused exception: " + e.getMessage());
            isNoError = false;
          }
        }
        Logger2.info(TAG, "Setting lock task features with flags: " + flags);
        devicePolicy.setState(flags);
      }
    }

    return isNoError;
  }

  @VisibleForTesting
  public String[] collectKioskPackages(List<ProfileGroup> groups) {
    List<String> packages = new ArrayList<>();
    for (ProfileGroup group : groups) {
      try {
        for (ProfileSetting setting : group.getSettings()) {
          // The name matches ignoring case. The value is split on commas and each entry trimmed,
          // so "com.a, com.b" yields com.a and com.b. String.split drops trailing empty entries
          // but keeps inner ones, so "a,,b" yields an empty entry; duplicates across groups are
          // kept.
          if (setting.getName().equalsIgnoreCase("packages")) {
            String settingValue = setting.getValue();
            if (!Strings.isNullOrEmpty(settingValue)) {
              String[] temp = settingValue.split(",");
              for (int i = 0; i < temp.length; i++) {
                packages.add(temp[i].trim());
              }
            }
          }
        }
      } catch (Exception e) {
        Logger2.info("Exception when trying to parse a profile group");
      }
    }
    // Copies the list into an array in group order; no groups give an empty array.
    String[] packagesArray = new String[packages.size()];
    for (int i = 0; i < packagesArray.length; i++) {
      packagesArray[i] = packages.get(i);
    }
    return packagesArray;
  }

  @Override
  public boolean isDuplicateOf(ProfileGroup group) {
    ProfileDbAdapter profileAdapter = ProfileDbAdapter.getInstance();
    Vector<ProfileGroup> groups =
        profileAdapter.getFilteredProfilesOfType("com.lanrilor.android.galrezo.kiosk", true);
    // Groups sharing group's group UUID are dropped first, so the allowed packages reflect only
    // the remaining kiosk groups.
    groups = filterOutProfile(groups, group);

    DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());

    String[] aClass = collectKioskPackages(groups);
    // Features are set to GLOBAL_ACTIONS whatever the remaining groups specify; the result comes
    // from setAllowedPackages alone.
    policy.setState(DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS);
    return policy.setAllowedPackages(aClass);
  }

  @Override
  public boolean conflictsWithProfile(Profile profile, ProfileGroup group) {
    // Reports a conflict for every profile and group.
    return true;
  }

  @Override
  public String getDescription() {
    return AfwApp.getAppContext().getResources()
        .getString(StringResources.afw_kiosk_profile_name);
  }

  @Override
  public CharSequence getDisplayName() {
    return AfwApp.getAppContext().getResources()
        .getString(StringResources.afw_kiosk_profile_description);
  }

  public final Vector<ProfileGroup> filterOutProfile(
      Vector<ProfileGroup> groups, ProfileGroup group) {
    @SuppressWarnings("unchecked")
    Vector<ProfileGroup> groupsToReturn = (Vector<ProfileGroup>) groups.clone();
    for (ProfileGroup profileGroup : groups) {
      if (profileGroup.getGroupUuid().equals(group.getGroupUuid())) {
        groupsToReturn.remove(profileGroup);
      }
    }
    return groupsToReturn;
  }
}
