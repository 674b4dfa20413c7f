/*
 * Applies a device-level subset of an AfWRestrictionPolicy. It passes the held DevicePolicyManager
 * into GalreZoDeviceAdmin's For methods and calls the manager directly for camera, screen capture
 * and keyguard features. applyRestrictions ends by calling checkRestrictions, which sets twelve
 * user restriction flags, so its result comes only from those flags; the direct manager calls add
 * nothing to it.
 */
package app.restriction.policy;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.os.Build;

import com.lanrilor.agent.google.mdm.android.work.AfWRestrictionPolicy;

import afw.devicepolicy.GalreZoDeviceAdmin;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

@TargetApi(Build.VERSION_CODES.R)
public class EwpDeviceRestrictions extends RestrictionsBase {
  public EwpDeviceRestrictions(
      ComponentName componentName,
      DevicePolicyManager devicePolicyManager,
      GalreZoDeviceAdmin galreZoDeviceAdmin) {
    super(componentName, devicePolicyManager, galreZoDeviceAdmin);
    // Java requires super first, so these null checks run after the base constructor has already
    // received the arguments.
    Intrinsics.checkParameterIsNotNull(componentName, "componentName");
    Intrinsics.checkParameterIsNotNull(devicePolicyManager, "devicePolicyManager");
    Intrinsics.checkParameterIsNotNull(galreZoDeviceAdmin, "galreZoDeviceAdmin");
  }

  @Override
  public boolean applyRestrictions(AfWRestrictionPolicy policy) {
    Intrinsics.checkParameterIsNotNull(policy, "policy");
    Logger2.verbose("EWPDeviceRestrictions", "Applying EWP device-side restrictions");
    for (String packageName : getPackageNames()) {
      // Camera packages follow allowCamera, and the platform camera switch below is set from the
      // same flag.
      galreZoDeviceAdmin.setPackageAllowedFor(devicePolicyManager, packageName, policy.allowCamera);
    }
    devicePolicyManager.setCameraDisabled(adminComponent, !policy.allowCamera);
    devicePolicyManager.setScreenCaptureDisabled(adminComponent, !policy.allowScreenCapture);
    // The disabled keyguard features come from the base class's getKeyguardDisabledFeatures for
    // this policy.
    devicePolicyManager.setKeyguardDisabledFeatures(adminComponent, getKeyguardDisabledFeatures(policy));
    galreZoDeviceAdmin.setAccountTypeAllowed(devicePolicyManager, "com.google", !policy.allowAccountChanges);
    return checkRestrictions(policy);
  }

  @Override
  public boolean checkRestrictions(AfWRestrictionPolicy policy) {
    Intrinsics.checkParameterIsNotNull(policy, "policy");
    // Each call passes true, turning the restriction on, when the matching allow field is false;
    // the results are combined without short-circuiting, so every flag is set even after a
    // failure.
    boolean result = galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_config_wifi", !policy.allowWifiChanges);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_sms", !policy.allowSMS);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_outgoing_calls", !policy.allowOutgoingPhoneCalls);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_config_tethering", !policy.allowAllTethering);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_config_mobile_networks", !policy.allowMobileChanges);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_usb_file_transfer", !policy.allowUSBFileTransfer);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_physical_media", !policy.allowUSBMassStorage);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_config_bluetooth", !policy.allowBluetooth);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_bluetooth", !policy.allowBluetoothAndroidO);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_safe_boot", !policy.allowSafeBoot);
    result &= galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_debugging_features", !policy.allowUSBDebugging);
    // The last flag uses a plain &, so it is set whatever result already holds.
    return result & galreZoDeviceAdmin.setRestrictionFlagFor(devicePolicyManager, "no_bluetooth_sharing", !policy.allowOutgoingBluetoothConnections);
  }
}
