/*
 * Resets the device passcode in one of two modes, with the actual reset done by a function the
 * caller supplies. In CHANGE mode only that function runs. In CLEAR mode the device admin's
 * passcode policy is reset first, then the function runs, and then a follow-up step either runs at
 * once or, in direct boot, is only recorded as a flag in the configuration manager. The follow-up
 * marks the password as cleared and installs the profile group of each password-policy package.
 */
package app.passcode.reset;

import androidx.annotation.WorkerThread;
import androidx.core.util.Supplier;

import com.lanrilor.agent.google.mdm.android.work.passcode.PasscodeResetMode;

import app.config.ConfigurationManager;
import app.deviceadmin.DeviceAdmin;
import app.profile.ProfileRepository;
import app.util.ProfileUtils;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class will reset Passcode according to the passcode reset mode
 *
 */
public class GooglePasscodeResetter implements PasscodeResetter {

  public final ConfigurationManager configurationManager;
  public final ProfileRepository profileFactory;
  public final DeviceAdmin deviceAdminManager;

  public GooglePasscodeResetter(
      ConfigurationManager configurationManager,
      ProfileRepository profileFactory,
      DeviceAdmin deviceAdministratorManager) {
    Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
    Intrinsics.checkParameterIsNotNull(profileFactory, "profileFactory");
    Intrinsics.checkParameterIsNotNull(deviceAdministratorManager, "deviceAdministratorManager");

    this.configurationManager = configurationManager;
    this.profileFactory = profileFactory;
    this.deviceAdminManager = deviceAdministratorManager;
  }

  @Override
  public boolean resetPasscode(PasscodeResetMode mode, boolean isDirectBoot, Supplier<Boolean> resetPasscodeFunc) {
    Intrinsics.checkParameterIsNotNull(mode, "mode");
    Intrinsics.checkParameterIsNotNull(resetPasscodeFunc, "resetPasscodeFunc");
    // Any mode the switch does not list leaves this false, as the interface documents.
    boolean result = false;

    switch (mode) {
      case CHANGE:
        Logger2.verbose("GooglePasscodeResetter", "executing change passcode", null, 4, null);
        result = resetPasscodeFunc.get();
        break;

      case CLEAR:
        Logger2.verbose("GooglePasscodeResetter", "executing clear passcode", null, 4, null);
        // The policy reset comes before the supplied function, so that function runs after the
        // admin's passcode policy has been replaced.
        resetDevicePasscode();
        result = resetPasscodeFunc.get();

        // On the direct-boot path applyPostHook is not called here; only the flag is stored.
        if (isDirectBoot) {
          Logger2.verbose("GooglePasscodeResetter", "In direct boot mode, will apply post hook later.", null,4,null);
          configurationManager.setPasscodeClearedInDirectBoot(true);
        } else {
          Logger2.verbose("GooglePasscodeResetter", "Applying post hook since the process is not in direct boot", null,4,null);
          applyPostHook();
        }
        break;
    }
    return result;
  }

  public final void resetDevicePasscode() {
    deviceAdminManager.setPasscodePolicy(0, 0, 16, -1L);
  }

  @WorkerThread
  public void applyPostHook() {
    configurationManager.setPasswordClearedStatus(true);
    for (String packageName : ProfileUtils.getPasswordPolicyPackages()) {
      profileFactory.createProfileGroup(packageName).install();
    }
  }
}
