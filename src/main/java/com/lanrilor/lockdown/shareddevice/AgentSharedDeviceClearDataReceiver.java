/*
 * Broadcast receiver that, when the intent carries the agent SDK broadcast action, logs and then
 * clears all app data through ClearAppDataHandler; afterwards it unregisters itself from the
 * application context.
 */
package com.lanrilor.lockdown.shareddevice;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.state.receiver.CacheableBroadcastReceiver;

import app.sso.ClearAppDataHandler;
import app.util2.Logger2;

public class AgentSharedDeviceClearDataReceiver extends CacheableBroadcastReceiver {

  @Override
  public void onReceiveUnlocked(Context context, Intent intent) {
    String action = intent.getAction();
    if ("com.lanrilor.androidagent.airwatchsdk.BROADCAST".equals(action)) {
      Logger2.info("AgentSharedDeviceClearAppData", "receiver.. agent clear app data during checkout");
      new ClearAppDataHandler().clearAllAppData();
    }
    // This runs for any action, so a non-matching broadcast also ends the registration;
    // unregisterReceiver throws IllegalArgumentException if this instance is not registered on
    // that context.
    AfwApp.getAppContext().unregisterReceiver(this);
  }
}
