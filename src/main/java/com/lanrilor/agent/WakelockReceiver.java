/*
 * Builds alarm intents aimed at this receiver from a scheduled task. When one fires, the receiver
 * holds a wakelock and hands the intent on to BroadcastIntentService under a wake-lock action.
 */
package com.lanrilor.agent;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;

import app.scheduler.task.BaseTask;
import app.util2.Reporter;

/**
 * BroadcastReceiver listens for wakelocks and prompts BroadcastIntentService to start through the wakelock.
 */

public class WakelockReceiver extends WakefulBroadcastReceiver {

    public static Intent createWakelockIntent(BaseTask task){
        Intent wake_up_intent = new Intent(AfwApp.getAppContext(), WakelockReceiver.class);
        wake_up_intent.setAction(task.getAlarmAction());
        // The task type's name rides along so the handler can tell which task woke the device.
        wake_up_intent.putExtra("wakeup_type",task.getTaskType().name());
        return wake_up_intent;
    }

    @Override
    public void onReceiveWithWakelock(Context context, Intent intent) {
        Reporter.info("WakelockReceiver"," Wakelock acquired.");
        // The wake-lock action replaces the default wrapper action, which marks this wrapper as
        // queued from an alarm wakeup.
        BroadcastIntentService.enqueueWithAction(context, intent, "broadcast_receiver_wake_lock_action");
    }
}
