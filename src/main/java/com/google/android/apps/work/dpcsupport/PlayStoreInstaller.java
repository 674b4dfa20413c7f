/*
 * Installs a Play Store APK through a PackageInstaller session and reports the outcome to a
 * WorkingEnvironmentCallback. installPlayStore registers this object as a receiver for the
 * completion broadcast and turns on the ENSURE_VERIFY_APPS restriction if it was off. It then
 * streams the APK into a session and commits it with a PendingIntent that broadcasts back here.
 * onReceive matches the session id and launches any confirmation activity the installer asks for;
 * otherwise it posts the result to the background handler, where success or fail unregisters the
 * receiver, restores the restriction and calls the callback. The callback, restriction state and
 * session id are kept in fields between these calls.
 */
package com.google.android.apps.work.dpcsupport;

import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.WorkerThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PlayStoreInstaller extends BroadcastReceiver {

  /**
   * Action string shared by the PendingIntent built in createIntentSender and the IntentFilter
   * registered in installPlayStore; both must match for install results to reach onReceive.
   */
  public static final String PLAY_STORE_UPDATE_COMPLETE_INTENT = "PLAY_STORE_UPDATE_COMPLETE";

  public final Handler backgroundHandler;
  public final DevicePolicyManager devicePolicyManager;
  public final PackageInstaller packageInstaller;
  public final ComponentName admin;
  public final UserManager userManager;
  public final Context context;

  public WorkingEnvironmentCallback callback;
  /**
   * Records whether ENSURE_VERIFY_APPS was already set before installation;
   * resetVerificationPopupSettings clears the restriction only when this is false, so a
   * restriction that was already present is left in place.
   */
  public boolean previousEnsureVerifyAppsSetting;
  /**
   * Volatile because it is written on the worker thread running installPackage and read in
   * onReceive, which runs on the thread receiving broadcasts.
   */
  private volatile int sessionId;

  /**
   * @param admin The DPC's instance of {@link DeviceAdminReceiver}.
   * @param backgroundHandler A handler on which the installation result is processed.
   */
  public PlayStoreInstaller(
      Context context, ComponentName admin, Handler backgroundHandler) {
    this.context = context;
    this.admin = admin;
    this.backgroundHandler = backgroundHandler;
    devicePolicyManager =
        (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    packageInstaller = context.getPackageManager().getPackageInstaller();
    userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
  }

  /** Creates an {@link IntentSender}, which we pass into the installer. */
  private IntentSender createIntentSender(Context context, int sessionId) {
    Intent updateCompleteReceiver = new Intent();
    updateCompleteReceiver.setAction(PLAY_STORE_UPDATE_COMPLETE_INTENT);
    // The session id doubles as the request code, so each session gets its own PendingIntent
    // rather than sharing one with an earlier install.
    PendingIntent pendingIntent =
        PendingIntent.getBroadcast(context, sessionId, updateCompleteReceiver, 0);
    return pendingIntent.getIntentSender();
  }

  /**
   * Called once the install flow is complete. The WorkingEnvironmentCallback is notifed of any
   * failure that occurs during installation.
   *
   * @param error The error to pass as a failure to the {@link WorkingEnvironmentCallback}.
   */
  private void fail(WorkingEnvironmentCallback.Error error) {
    context.unregisterReceiver(this); // ensure no callbacks from us
    // The restriction is restored before the callback runs, so the callback observes the
    // pre-install state.
    resetVerificationPopupSettings();
    callback.onFailure(error);
  }

  /**
   * Gets the current hideVerifyConsentPopup state and hides the auto verify consent dialog, which
   * can cause certain Play Store updates to prompt to enable auto verify. The previous setting
   * is stored so it can be reset once the Play Store update is complete.
   */
  private void hideVerifyConsentPopup() {
    Bundle restrictions = userManager.getUserRestrictions();
    previousEnsureVerifyAppsSetting = restrictions.getBoolean(UserManager.ENSURE_VERIFY_APPS);
    // Example: previous false means the restriction is added now and cleared afterwards; previous
    // true means nothing is added here and nothing is cleared later.
    if (!previousEnsureVerifyAppsSetting) {
      devicePolicyManager.addUserRestriction(admin, UserManager.ENSURE_VERIFY_APPS);
    }
  }

  /**
   * Install a play store package from an inputStream.
   *
   * <p>Package installation using InstallerSessions follows this flow:
   *
   * <p>1. Acquire an InstallerSession by using PackageInstaller#openSession(sessionId).
   * 2. Use InstallerSession#openWrite to open an OutputStream that will get data written to it.
   * 3. Copy InputStream into OutputStream.
   * 4. Fsync and cleanup both the InputStream and OutputStream.
   * 5. Call commit.
   *
   * @param inputStream {@link InputStream} of the play store apk to install.
   */
  @WorkerThread
  private void installPackage(InputStream inputStream) throws IOException {
    PackageInstaller.SessionParams params =
        new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
    params.setAppPackageName("com.android.vending");
    sessionId = packageInstaller.createSession(params);
    PackageInstaller.Session session = packageInstaller.openSession(sessionId);
    // Opens one entry starting at offset 0; a length of -1 means the size is unknown, so the whole
    // stream is accepted.
    OutputStream outputStream = session.openWrite("dpcsupport", 0, -1);

    byte[] buffer = new byte[1 << 16];
    int n;
    // read returns -1 only at end of stream, and exactly n bytes are written on each pass, so
    // short reads are copied without padding.
    while ((n = inputStream.read(buffer)) != -1) {
      outputStream.write(buffer, 0, n);
    }

    // Flushes the written bytes to storage before the streams are closed and the session is
    // committed.
    session.fsync(outputStream);
    inputStream.close();
    outputStream.close();

    IntentSender intentSender = createIntentSender(context, sessionId);
    // commit returns at once; the install outcome arrives later as a broadcast to onReceive, not
    // as a result of this call.
    session.commit(intentSender);
  }

  /** Resets the ensure verify apps policy to the state it was in before the installation began. */
  private void resetVerificationPopupSettings() {
    if (!previousEnsureVerifyAppsSetting) {
      devicePolicyManager.clearUserRestriction(admin, UserManager.ENSURE_VERIFY_APPS);
    }
  }

  /** Invokes the {@link WorkingEnvironmentCallback} to report a successful update. */
  private void success() {
    Log.i("dpcsupport", "Successfully updated Play Store.");
    context.unregisterReceiver(this); // ensure no callbacks from us
    resetVerificationPopupSettings();
    callback.onSuccess();
  }

  /**
   * Installs a play store package from the given {@code inputStream}, registering a callback for
   * when the installation completes or fails.
   */
  public void installPlayStore(InputStream inputStream, WorkingEnvironmentCallback callback) {
    this.callback = callback;
    // Registered before the session is committed, so the result broadcast cannot arrive while no
    // receiver exists.
    context.registerReceiver(
        this, new IntentFilter(PLAY_STORE_UPDATE_COMPLETE_INTENT));
    hideVerifyConsentPopup();
    try {
      installPackage(inputStream);
    } catch (IOException e) {
      Log.e("dpcsupport", "Failed to install play store apk", e);
      fail(WorkingEnvironmentCallback.Error.PLAY_STORE_INSTALL_FAILED);
    }
  }


  /** Callback from when the Play Store update is complete. */
  @Override
  public void onReceive(Context context, Intent intent) {
    int receivedSessionId = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1);
    // Ignores broadcasts with no session id (default -1) and those for any other session, such as
    // a late result from an earlier install.
    if (receivedSessionId <= 0 || receivedSessionId != sessionId) {
      return;
    }
    final int status =
        intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
    // Pending user action is not a final status. The confirmation activity needs
    // FLAG_ACTIVITY_NEW_TASK because it is started from a receiver context, and a later broadcast
    // for the same session carries the final status.
    if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
      Intent confirmIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
      if (confirmIntent != null) {
        confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(confirmIntent);
      }
      return;
    }
    // Any status other than STATUS_SUCCESS, including a missing one that defaults to
    // STATUS_FAILURE, is reported as PLAY_STORE_INSTALL_FAILED.
    backgroundHandler.post(new Runnable() {
      @Override
      public void run() {
        if (status == PackageInstaller.STATUS_SUCCESS) {
          success();
        } else {
          fail(WorkingEnvironmentCallback.Error.PLAY_STORE_INSTALL_FAILED);
        }
      }
    });
  }
}
