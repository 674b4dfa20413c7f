/*
 * Turns on the work account authenticator in three steps: a device or profile owner first sets a
 * restriction flag on the GMS package, then WorkAccountApiHelper is asked to enable the
 * authenticator, and finally AccountManager is polled until the "com.google.work" authenticator
 * type appears. The result is null on success or a timeout error after four minutes.
 */
package com.google.android.apps.work.dpcsupport;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.concurrent.TimeUnit;

/** Enables the work account authenticator and waits for it to become ready. */
public class WorkAccountAuthenticatorEnabler {

  /**
   * Boolean app restriction key written as true into the GMS package's restrictions before the
   * authenticator is enabled.
   */
  @VisibleForTesting
  public static final String ENABLE_WORK_ACCOUNTS_RESTRICTION = "enableWorkAccountAdmin";

  /**
   * Pause between visibility checks: 1 s converted to 1000 ms.
   */
  @VisibleForTesting
  public static final int ENABLE_WORK_AUTHENTICATOR_WAIT_INTERVAL_MS =
      (int) TimeUnit.MILLISECONDS.convert(1, TimeUnit.SECONDS);

  /**
   * Overall polling budget: 4 min converted to 240000 ms, so roughly 240 checks at most.
   */
  @VisibleForTesting
  public static final int ENABLE_WORK_AUTHENTICATOR_TIMEOUT_MS =
      (int) TimeUnit.MILLISECONDS.convert(4, TimeUnit.MINUTES);

  public final DevicePolicyManagerHelper devicePolicyManagerHelper;
  public final WorkAccountApiHelper workAccountApiHelper;
  public final ComponentName admin;
  public final Context context;

  public WorkAccountAuthenticatorEnabler(
      Context context,
      ComponentName admin,
      DevicePolicyManagerHelper devicePolicyManagerHelper,
      WorkAccountApiHelper workAccountApiHelper) {
    this.context = context;
    this.admin = admin;
    this.devicePolicyManagerHelper = devicePolicyManagerHelper;
    this.workAccountApiHelper = workAccountApiHelper;
  }

  /**
   * Enables the work authenticator and waits until it's ready. Returns null if the authenticator
   * was enabled before timing out, or a timeout error otherwise.
   */
  @WorkerThread
  public WorkingEnvironmentCallback.Error enableWorkAuthenticator() {
    if (isWorkAccountAuthenticatorEnabled()) {
      Log.i("dpcsupport", "Work account authenticator is already enabled.");
      // Continue anyway so setWorkAuthenticatorEnabled is always called.
    }

    // Application restrictions are read and written only when this app is device or profile owner;
    // otherwise this step is skipped.
    if (devicePolicyManagerHelper.isDeviceOrProfileOwner()) {
      DevicePolicyManager devicePolicyManager =
          (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

      Bundle bundle =
          devicePolicyManager.getApplicationRestrictions(admin, "com.google.android.gms");
      // Copies the current restrictions so other GMS keys are kept, because
      // setApplicationRestrictions replaces the whole bundle.
      Bundle updatedBundle = new Bundle(bundle);
      updatedBundle.putBoolean(ENABLE_WORK_ACCOUNTS_RESTRICTION, true);
      devicePolicyManager.setApplicationRestrictions(
          admin, "com.google.android.gms", updatedBundle);
    }

    Log.i("dpcsupport", "Enabling work authenticator.");
    workAccountApiHelper.enableWorkAuthenticator();

    // Wait until the work account type becomes visible, giving up after
    // ENABLE_WORK_AUTHENTICATOR_TIMEOUT_MS milliseconds.
    Log.i("dpcsupport", "Ensuring work authenticator is enabled.");
    // The deadline uses uptimeMillis, so time spent in deep sleep does not count toward the
    // timeout.
    long endTime = SystemClock.uptimeMillis() + ENABLE_WORK_AUTHENTICATOR_TIMEOUT_MS;
    while (SystemClock.uptimeMillis() < endTime) {
      if (isWorkAccountAuthenticatorEnabled()) {
        Log.i("dpcsupport", "Work authenticator enabled.");
        return null;
      }
      SystemClock.sleep(ENABLE_WORK_AUTHENTICATOR_WAIT_INTERVAL_MS);
    }

    return WorkingEnvironmentCallback.Error.ENABLE_WORK_ACCOUNT_AUTHENTICATOR_TIMEOUT;
  }

  /**
   * Scans the registered authenticator types and returns true at the first one of type
   * "com.google.work", or false when none matches.
   */
  public boolean isWorkAccountAuthenticatorEnabled() {
    for (AuthenticatorDescription authenticator :
        AccountManager.get(context).getAuthenticatorTypes()) {
      if ("com.google.work".equals(authenticator.type)) {
        return true;
      }
    }
    return false;
  }
}
