/*
 * Pushes support and lock screen messages from this group's settings to the DeviceAdmin returned
 * by DevicePolicy.getSettings. applyPolicy first copies the three settings into the public fields
 * through readSupportMessages, then sends them. isDuplicateOf clears the same three targets with
 * null.
 */
package app.profile.afw;

import android.os.Build;

import com.lanrilor.afw.lib.AfwApp;

import app.deviceadmin.DeviceAdmin;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util.AfwUtils;

public class CustomMessagingProfileGroup extends GoogleProfileGroup {

  public CustomMessagingProfileGroup(String profileUuid, int status, String groupUuid) {
    super("Android for Work Custom Messaging", "com.lanrilor.android.galrezo.custommessaging",
        profileUuid, status, groupUuid);
  }

  @Override
  public int applyPolicy() {
    // Below API 24 (N) it returns 4 without reading or sending anything.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return 4;
    }
    readSupportMessages();

    DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());
    DeviceAdmin deviceAdmin = policy.getSettings();
    deviceAdmin.setLockScreenText(shortSupportMessage);
    deviceAdmin.clearCredential(longSupportMessage);
    // The lock screen message is sent only when the mode handler reports support, whereas
    // isDuplicateOf gates its clearing on isFingerprintSupported.
    if (AfwUtils.createModeHandler().isSupported()) {
      deviceAdmin.setLockScreenInfo(lockScreenMessage);
    }

    return 1;
  }

  public final void readSupportMessages() {

    // Names match ignoring case, and a later setting with the same name overwrites an earlier one.
    // A missing setting leaves the field's previous value, which is null on a fresh instance.
    for (ProfileSetting setting : this.getSettings()) {

      if (setting.getName().equalsIgnoreCase("short_support_message")) {
        shortSupportMessage = setting.getValue();

      } else if (setting.getName().equalsIgnoreCase("long_support_message")) {
        longSupportMessage = setting.getValue();

      } else if (setting.getName().equalsIgnoreCase("lock_screen_message")) {
        lockScreenMessage = setting.getValue();
      }
    }
  }

  @Override
  public boolean isDuplicateOf(ProfileGroup group) {

    DevicePolicy policy = PolicyFactory.getPolicy(AfwApp.getAppContext());
    DeviceAdmin deviceAdmin = policy.getSettings();

    // Clears all targets unconditionally and always reports true.
    deviceAdmin.setLockScreenText(null);
    deviceAdmin.clearCredential(null);
    if (deviceAdmin.isFingerprintSupported()) {
      deviceAdmin.setLockScreenInfo(null);
    }
    return true;
  }

  @Override
  public String getDescription() {
    return AfwApp.getAppContext().getResources()
        .getString(StringResources.android_work_support_msg_name);
  }

  @Override
  public CharSequence getDisplayName() {
    return AfwApp.getAppContext().getResources()
        .getString(StringResources.android_work_support_msg_desc);
  }

  public String shortSupportMessage;
  public String longSupportMessage;
  public String lockScreenMessage;
}
