/*
 * Turns the Play Store's device-wide unknown-sources block on or off by rewriting one boolean in
 * the application restrictions that the admin component sets for the Play Store package, and
 * reports whether the block is in force. enable and disable each read the current restrictions,
 * copy them, change only this key and write the copy back, so other Play Store restrictions
 * survive. isActive requires both that the flag is set and that the installed Play Store is at or
 * above the minimum version.
 */
package com.google.android.apps.work.dpcsupport;

import static com.google.android.apps.work.dpcsupport.Constants.PLAY_STORE_PACKAGE_NAME;
import static com.google.android.apps.work.dpcsupport.Constants.TAG;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

/**
 * Manages the device wide unknown sources block restriction of the Google Play Store, which is
 * only honoured from a minimum Play Store version on.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DeviceWideUnknownSourcesBlock {

  public static final String DEVICE_WIDE_UNKNOWN_SOURCES_RESTRICTION =
      "verify_apps:device_wide_unknown_source_block";
  /**
   * Compared against the installed Play Store's versionCode; a versionCode one below this value
   * makes isActive return false even when the flag is set.
   */
  public static final int MIN_SUPPORTED_PLAY_STORE_VERSION = 80812500;

  public final Context context;
  public final ComponentName adminComponent;

  /**
   * @param context The application context.
   * @param adminComponent The DeviceOwner admin.
   */
  public DeviceWideUnknownSourcesBlock(Context context, ComponentName adminComponent) {
    // Both arguments are checked up front, and the fields are final, so later calls never see a
    // null context or admin.
    if (context == null) {
      throw new NullPointerException("Context cannot be null");
    }

    if (adminComponent == null) {
      throw new NullPointerException("Admin component cannot be null");
    }

    this.context = context;
    this.adminComponent = adminComponent;
  }

  private boolean isPlayStoreAtSupportedVersion() {
    PackageManager packageManager = context.getPackageManager();

    try {
      PackageInfo playStore = packageManager.getPackageInfo(PLAY_STORE_PACKAGE_NAME, 0);

      return playStore.versionCode >= MIN_SUPPORTED_PLAY_STORE_VERSION;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Play store not found.", e);
      return false;
    }
  }

  public void disable() {
    DevicePolicyManager manager =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    Bundle restrictions = manager.getApplicationRestrictions(adminComponent, PLAY_STORE_PACKAGE_NAME);
    Bundle restrictionCopy = new Bundle(restrictions);
    restrictionCopy.putBoolean(DEVICE_WIDE_UNKNOWN_SOURCES_RESTRICTION, false);
    manager.setApplicationRestrictions(adminComponent, PLAY_STORE_PACKAGE_NAME, restrictionCopy);
  }

  public void enable() {
    DevicePolicyManager manager =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    Bundle restrictions = manager.getApplicationRestrictions(adminComponent, PLAY_STORE_PACKAGE_NAME);
    Bundle restrictionCopy = new Bundle(restrictions);
    restrictionCopy.putBoolean(DEVICE_WIDE_UNKNOWN_SOURCES_RESTRICTION, true);
    manager.setApplicationRestrictions(adminComponent, PLAY_STORE_PACKAGE_NAME, restrictionCopy);
  }

  public boolean isActive() {
    DevicePolicyManager manager =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    Bundle restrictions = manager.getApplicationRestrictions(adminComponent, PLAY_STORE_PACKAGE_NAME);
    // getBoolean yields false when the key was never set, so the block reports inactive until
    // enable has written it.
    boolean restrictionActive = restrictions.getBoolean(DEVICE_WIDE_UNKNOWN_SOURCES_RESTRICTION);
    return restrictionActive && isPlayStoreAtSupportedVersion();
  }
}
