/*
 * Keeps one static receiver for screen-off broadcasts; when the screen turns off it marks user
 * activity in the passcode preferences and calls onResume on the current passcode controller, if
 * there is one. register does nothing while a receiver is held, and unregister drops it even when
 * the system reports it was not registered.
 */
package com.lanrilor.workspace.ui.passcode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanrilor.workspace.WorkspaceApplication;

import app.passcode.lock.PasscodePreferences;
import app.passcode.lock.PasscodeScreen;
import app.sdkinfo.WsLog;

public class ScreenOffBroadcastReceiver extends BroadcastReceiver {

  public static ScreenOffBroadcastReceiver instance;

  public static void register(Context context) {
    // The static guard stops a second register call from registering a duplicate receiver.
    if (instance == null) {
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      instance = new ScreenOffBroadcastReceiver();
      context.registerReceiver(instance, filter);
    }
  }

  public static void unregister(Context context) {
    // instance is set back to null here, so a later register call will register again.
    if (instance != null) {
      try {
        context.unregisterReceiver(instance);
      } catch (IllegalArgumentException e) {
        WsLog.logWarning("ScreenOffReceiver", "Error ", e);
      }
      instance = null;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
      handleScreenOff(context);
    }
  }

  public final void handleScreenOff(Context context) {
    PasscodePreferences preferences = new PasscodePreferences(context);
    preferences.markUserActivity();
    PasscodeScreen passcodeController = WorkspaceApplication.getApplication(context).getCurrentPasscodeController();
    // No controller means nothing is re-shown.
    if (passcodeController != null) {
      passcodeController.onResume();
    }
  }
}
