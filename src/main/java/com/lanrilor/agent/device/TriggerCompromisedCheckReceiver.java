package com.lanrilor.agent.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;

/**
 * Receives the alarm that SafetyNetManager sets when a compromised check was throttled, and runs
 * the device's status check, which starts the SafetyNet check once the window has passed.
 */
public class TriggerCompromisedCheckReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the alarm's own action starts a status check; comparing from the constant keeps a
        // null action from throwing.
        if ("com.lanrilor.agent.device.TRIGGER_COMPROMISED_CHECK".equals(intent.getAction())) {
            AfwApp.getAppContext().getDevice().queueStatusCheck();
        }
    }
}
