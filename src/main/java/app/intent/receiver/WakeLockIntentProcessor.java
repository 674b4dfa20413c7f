/*
 * Runs wake-up work off the broadcast thread. process posts a job to TaskQueueManager. The job
 * unwraps the real intent from the outer intent's EXTRA_INTENT, holds a wake lock for it while the
 * work runs, and releases the lock in a finally block. A string wakeup_type is taken as a TaskType
 * name, run through TaskScheduler and waited on; otherwise an integer wakeup_type selects a GPS
 * restart, a beacon restart or an app data usage sync.
 */
package app.intent.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.WakefulBroadcastReceiver;
import com.lanrilor.agent.scheduler.task.TaskType;

import app.datausage.UsageRecorderFactory;
import app.scheduler.TaskScheduler;
import app.settings2.TaskQueueManager;
import app.util.DataSamplingUtility;
import app.util2.Logger2;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class WakeLockIntentProcessor implements IntentProcessor {

    @Override
    public void process(final Context context, final Intent intent) {
        TaskQueueManager.getInstance().post("WakeLockIntentProcessor", new Runnable() {
            @Override
            public void run() {
                handleWakeLockIntent(intent);
            }
        });
    }

    public final void handleWakeupType(Intent intent) {

        // Missing types default to -1, and types that match no case do nothing.
        int type = intent.getIntExtra("wakeup_type", -1);
        switch(type) {
            case 1:
                Logger2.info("GPS Sample: started through Wakelock receiver ... ");
                TaskScheduler.getInstance().restartTask(TaskType.GPS);
                Logger2.info("GPS Sample: completed. ");

                break;

            case 2:
                Logger2.info("SEND_BEACON: started through Wakelock receiver ... ");
                TaskScheduler.getInstance().restartTask(TaskType.Beacon);
                Logger2.info("SEND_BEACON: completed. ");
                break;

            case 3:
                Logger2.info("App Data Sample: started through Wakelock receiver ... ");
                List<String> packages = DataSamplingUtility.getAllowedPackageNames();
                try {
                    UsageRecorderFactory.createRecorder(AfwApp.getAppContext(), AfwApp.getAppContext().getClient().getCertificateStore()).syncAll(packages, AfwApp.getAppContext());
                } catch (IllegalStateException e) {
                    Logger2.error("App Data Sample : Cannot sample without internet connection");
                } catch (Exception e) {
                    Logger2.error("Exception in getting App Data Sampler");
                }
                Logger2.info("App Data Sample: completed. ");
                break;
        }
    }

    public void handleWakeLockIntent(Intent parentIntent) {
        Logger2.info("WakeLockIntentProcessor", "handleWakeLockIntent: ");
        Bundle b = parentIntent.getExtras();
        if (b == null) {
            Logger2.error("BroadcastWorkerService : handleWakeLockIntent bundle is NULL ");
            return;
        }
        Intent intent =  (Intent) b.get(Intent.EXTRA_INTENT);
        if (intent == null) {
            Logger2.error("BroadcastWorkerService : handleWakeLockIntent intent is NULL ");
            return;
        }
        try {
            // The lock is acquired with a 120000 ms (two-minute) timeout.
            WakefulBroadcastReceiver.acquireWakeLock(AfwApp.getAppContext(), intent, 120000L);
            String task = intent.getStringExtra("wakeup_type");

            // getStringExtra returns null both when the extra is absent and when it holds an int,
            // so integer wakeup types reach handleWakeupType.
            if (task == null) {
                handleWakeupType(intent);
            } else {
                runTask(task);
            }
        } finally {
            Logger2.info("Wakelock released. ");
            WakefulBroadcastReceiver.releaseWakeLock(intent);
        }

    }

    public final void runTask(String task) {
        // An unknown name makes valueOf throw IllegalArgumentException, which is not caught here;
        // the caller's finally still releases the lock.
        TaskType type = TaskType.valueOf(task);
        Future future;
        try {
            Logger2.info("WakeLockIntentProcessor", "handleWakelockIntent() " + task);
            future = TaskScheduler.getInstance().runTask(type);
            // Blocking until the task finishes keeps the wake lock held for the whole run.
            future.get();
            Logger2.info("WakeLockIntentProcessor", "handleWakelockIntent processing completed " + task);
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error("WakeLockIntentProcessor", "handleWakelockIntent: task interrupted ... ", e);
        }
    }
}
