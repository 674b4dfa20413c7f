/*
 * Gates broadcast handling on the app's unlock state. When unlocked it hands the intent straight
 * to the subclass. When locked it first calls a subclass hook, then either persists the intent on
 * a task queue for later or registers itself with the expiry queue. Subclasses supply
 * onReceiveUnlocked and may override onReceiveWhileLocked.
 */
package com.lanrilor.agent.state.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.intent.AwIntent;

import app.auth.ExpiryQueue;
import app.auth.expiry.ExpiryCallback;
import app.settings2.TaskQueueManager;
import app.util.PersistedIntentUtils;
import app.util2.Logger2;

public abstract class CacheableBroadcastReceiver extends BroadcastReceiver implements ExpiryCallback {

    private static final String TAG = "CacheableBroadcastReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger2.info(TAG, "onReceive  " + intent.toString());

        if (AfwApp.getAppContext().getState().isUnlocked()) {
            Logger2.info(TAG, "is not locked so proceeding  ");
            onReceiveUnlocked(context, intent);
        } else {
            // The subclass hook runs before the persist-or-queue decision, so it sees every
            // broadcast received while locked.
            onReceiveWhileLocked(context, intent);
            Logger2.info(TAG, "is locked so registering  ");
            final AwIntent awIntent = AwIntent.getAwIntent(intent);
            if (awIntent.isPersistable()) {
                // Persistence is posted to the "IntentProcessor" queue so storage work stays out
                // of onReceive; context and intent are final so the runnable can capture them.
                TaskQueueManager.getInstance().post("IntentProcessor", new Runnable() {
                    @Override
                    public void run() {
                        PersistedIntentUtils.persistIntent(intent, context, awIntent);
                    }
                });
            } else {
                // A non-persistable intent is not stored; the receiver itself is registered, and
                // its expire callback does nothing unless a subclass overrides it.
                ExpiryQueue.getInstance().addCallback(this);
            }
        }
    }

    /**
     * by default nothing is needed when receiving while locked. subclasses can override
     */
    public void onReceiveWhileLocked(Context context, Intent intent) {
    }

    public abstract void onReceiveUnlocked(Context context, Intent intent);

    @Override
    public void expire() {
    }
}
