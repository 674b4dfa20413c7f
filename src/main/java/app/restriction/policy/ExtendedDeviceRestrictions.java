/*
 * Applies the full device restriction set. It sets the camera switch through the admin wrapper,
 * then runs a DefaultRestrictions sharing this object's admin component, manager and wrapper for
 * the baseline set and Play's allowed accounts. After that come keyguard and status bar, extra
 * user restriction flags, global and secure settings and location mode. Each step's result is
 * folded in with &=, so every step runs and any false makes the result false; applyBackupService
 * runs last and its outcome is not counted.
 */
package app.restriction.policy;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;

import app.util.UiUtils;

@TargetApi(21)
public class ExtendedDeviceRestrictions extends RestrictionsBase {
  public final RestrictionsBase defaultRestrictions;

  public ExtendedDeviceRestrictions(Context context, ComponentName componentName) {
    super(context, componentName);
    defaultRestrictions =
        new DefaultRestrictions(adminComponent, devicePolicyManager, galreZoDeviceAdmin);
  }

  @Override
  public boolean applyRestrictions(AfWRestrictionPolicy policy) {
    boolean status = true;

    // The camera switch is set before the default set, which also toggles camera packages from the
    // same flag.
    galreZoDeviceAdmin.setCameraAllowed(policy.allowCamera);
    status &= defaultRestrictions.applyRestrictions(policy);
    status &= defaultRestrictions.applyGooglePlayRestriction(policy.allowGooglePlay, policy.allowedAccounts, policy.allowedEmailAddress);
    status &= this.applyKeyguardRestrictions(policy);
    // checkRestrictions also runs the default checks, so the baseline flags are set here as well
    // as the extended ones.
    status &= this.checkRestrictions(policy);
    status &= this.applySystemSettings(policy);
    status &= this.applyLocationMode(policy);

    this.applyBackupService(policy);
    return status;
  }

  @Override
  public boolean checkRestrictions(AfWRestrictionPolicy policy) {
    boolean result = true;

    // The baseline flags are checked first, then the flags that only this class handles.
    result &= defaultRestrictions.checkRestrictions(policy);
    result &= galreZoDeviceAdmin.checkRestriction("no_config_wifi", !policy.allowWifiChanges);
    result &= galreZoDeviceAdmin.checkRestriction("no_factory_reset", !policy.allowFactoryReset);
    result &= galreZoDeviceAdmin.checkRestriction("no_config_mobile_networks", !policy.allowMobileChanges);
    result &= galreZoDeviceAdmin.checkRestriction("no_usb_file_transfer", !policy.allowUSBFileTransfer);
    result &= galreZoDeviceAdmin.checkRestriction("no_config_vpn", !policy.allowVPNChanges);
    result &= galreZoDeviceAdmin.checkRestriction("no_config_tethering", !policy.allowAllTethering);
    result &= galreZoDeviceAdmin.checkRestriction("no_physical_media", !policy.allowUSBMassStorage);
    result &= galreZoDeviceAdmin.checkRestriction("no_control_apps", !policy.allowModifyingAppsSettings);
    result &= galreZoDeviceAdmin.checkRestriction("no_outgoing_calls", !policy.allowOutgoingPhoneCalls);
    result &= galreZoDeviceAdmin.checkRestriction("no_sms", !policy.allowSMS);
    result &= galreZoDeviceAdmin.checkRestriction("no_config_credentials",	!policy.allowCredentialsChanges);
    result &= galreZoDeviceAdmin.checkRestriction("no_add_user", !policy.allowAddingUsers);
    result &= galreZoDeviceAdmin.checkRestriction("no_remove_user", !policy.allowRemovingUsers);
    result &= galreZoDeviceAdmin.checkRestriction("no_create_windows", !policy.allowSystemWindows);

    // API-gated keys are skipped on older devices and then cannot make the result false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      result &= galreZoDeviceAdmin.checkRestriction("no_safe_boot", !policy.allowSafeBoot);
    }

    result &= galreZoDeviceAdmin.checkRestriction("no_config_bluetooth", !policy.allowBluetooth);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      result &= galreZoDeviceAdmin.checkRestriction("no_data_roaming",!policy.allowDataRoaming);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      result &= galreZoDeviceAdmin.checkRestriction("no_bluetooth", !policy.allowBluetoothAndroidO);
    }

    return result;
  }


  public final boolean applySystemSettings(AfWRestrictionPolicy policy) {
    boolean result = true;

    result &= galreZoDeviceAdmin.setGlobalSettingValue("bluetooth_on", (policy.allowBluetooth) ? "1" : "0");
    // The USB mass storage setting follows allowUSBMassStorage.
    result &= galreZoDeviceAdmin.setGlobalSettingValue("usb_mass_storage_enabled", (policy.allowUSBMassStorage) ? "1" : "0");

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Inverted: allowing managed Wi-Fi changes writes "0", which turns the lockdown off.
      result &= galreZoDeviceAdmin.setGlobalSettingValue("wifi_device_owner_configs_lockdown", (policy.allowManagedWifiChanges) ? "0" : "1");
      // Written as a number built from the forced power sources, so AC and USB give 1 | 2 = 3.
      result &= galreZoDeviceAdmin.setGlobalSettingValue("stay_on_while_plugged_in", String.valueOf(isStayOnWhilePluggedIn(policy)));
    }

    return result;
  }

  /**
   * The value that the global setting stay_on_while_plugged_in takes: a bit for each power source
   * (AC, USB, wireless) that keeps the screen on while plugged in; 0 keeps none.
   */
  public static int isStayOnWhilePluggedIn(AfWRestrictionPolicy policy) {
    // BATTERY_PLUGGED_AC, _USB and _WIRELESS are 1, 2 and 4, so each source sets its own bit; AC
    // plus wireless gives 5.
    int sources = 0;
    if (policy.forceScreenOnPluggedAC) {
      sources |= BatteryManager.BATTERY_PLUGGED_AC;
    }
    if (policy.forceScreenOnPluggedUSB) {
      sources |= BatteryManager.BATTERY_PLUGGED_USB;
    }
    if (policy.forceScreenOnPluggedWireless) {
      sources |= BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }
    return sources;
  }

  public final void applyBackupService(AfWRestrictionPolicy policy) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // This call is available from Android O; on older devices the backup setting is left
      // unchanged.
      this.devicePolicyManager.setBackupServiceEnabled(this.adminComponent, policy.allowBackupService);
    }
  }

  public final boolean applyKeyguardRestrictions(AfWRestrictionPolicy policy) {
    boolean result = true;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // The keyguard and status bar calls return a success flag; security logging returns nothing
      // and so does not touch result.
      result &= this.devicePolicyManager.setKeyguardDisabled(this.adminComponent, !policy.allowKeyguard);
      result &= this.devicePolicyManager.setStatusBarDisabled(this.adminComponent, !policy.allowStatusBar);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        this.devicePolicyManager.setSecurityLoggingEnabled(this.adminComponent, policy.allowSecurityLogging);
      }
    }

    // The keyguard feature mask is applied on every API level, outside the version checks.
    this.devicePolicyManager.setKeyguardDisabledFeatures(this.adminComponent, this.getKeyguardDisabledFeatures(policy));

    return result;
  }

  @VisibleForTesting
  public boolean applyLocationMode(AfWRestrictionPolicy policy) {
    boolean result = true;

    // The non-market install setting is only written for target SDK below O. An
    // allowNonMarketAppInstall of -1 writes "0"; other values write "1" or "0".
    if (!UiUtils.isTargetSdkAtLeast(AfwApp.getAppContext(), Build.VERSION_CODES.O)) {
      // Only 1 gives flag "1"; 0, -1 and 2 all give "0". This intermediate result is then
      // overwritten by the write's own success.
      result = policy.allowNonMarketAppInstall == 1;
      String flag = policy.allowNonMarketAppInstall == -1 ? Integer.toString(0) : Integer.toString(result ? 1 : 0);

      result = this.galreZoDeviceAdmin.setSecureSettingValue("install_non_market_apps", flag);
    }

    // When the target SDK is O or later, result is still true here, so location_mode alone decides
    // it.
    result &= this.galreZoDeviceAdmin.setSecureSettingValue("location_mode", String.valueOf(policy.locationAccess.getOSValue()));

    return result;
  }
}
