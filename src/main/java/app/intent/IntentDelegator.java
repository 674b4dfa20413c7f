/*
 * Routes each incoming intent to its AwIntent handler. Non-frequent intents are processed at once
 * on the caller's thread. Frequent ones are stored in a map keyed by their AwIntent and processed
 * together when a Throttler fires on a dedicated background HandlerThread. A later intent for the
 * same AwIntent replaces the earlier one before the batch runs, so only the newest intent per
 * handler is processed. getInstance builds a new singleton, with a new thread, once the old thread
 * has died.
 */
package app.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.intent.AwIntent;

import app.init.Throttler;
import app.util2.Logger2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Intents marked as frequent are queued here and processed together once the Throttler fires;
 * all other intents are processed right away.
 */
public class IntentDelegator {

    public static IntentDelegator instance;
    public final Throttler throttler;
    public final HandlerThread thread;

    /**
     * Insertion-ordered, so the batch runs handlers in the order they were first queued.
     */
    public final Map<AwIntent, Intent> pendingIntents;

    public Runnable pendingRunnable = new Runnable() {
        public void run() {
            processPendingIntents();
        }
    };

    /**
     * Handlers get the application context, not the context of the original broadcast.
     */
    public final synchronized void  processPendingIntents() {
        Logger2.info("IntentDelegator","processPendingIntents -- " );
        for (AwIntent awIntent : pendingIntents.keySet()) {
            Logger2.info("IntentDelegator","processPendingIntents -- " + awIntent + "  intent " +pendingIntents.get(awIntent).getAction());

            awIntent.process(AfwApp.getAppContext(), pendingIntents.get(awIntent));
        }
        // This method and addToPendingList share the instance lock, so intents arriving during a
        // batch wait, and they are added after the clear rather than being lost.
        clearPendingIntents();

    }

    public IntentDelegator() {
        thread = new HandlerThread("IntentDelegator", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        // The runnable is run on the background thread's looper rather than on the caller's
        // thread.
        throttler = new Throttler("IntentDelegator", pendingRunnable,
                new Handler(thread.getLooper()), 2000, 50000);
        pendingIntents = Collections.synchronizedMap(new LinkedHashMap<AwIntent, Intent>());
    }

    public static synchronized IntentDelegator getInstance() {
        // A replaced instance's pending intents are never processed.
        if(instance == null || !instance.thread.isAlive()) {
            instance = new IntentDelegator();
        }
        return instance;
    }

    public boolean passesRegisteredCheck(Intent intent) {
        AwIntent awIntent = AwIntent.getAwIntent(intent);
        return awIntent.passRegisteredOrEnrolledCheck(intent);
    }

    public void processIntent(Context context, Intent intent) {
        AwIntent awIntent = AwIntent.getAwIntent(intent);
        if (awIntent.isFrequent()) {
            Logger2.info("IntentDelegator", " : processIntent is frequent processThroughThrottle " + awIntent);
            addToPendingList(awIntent, intent);
        } else {
            Logger2.info("IntentDelegator", " : processIntent is not frequent awIntent.process " + awIntent);
            awIntent.process(context, intent);
        }
    }

    public final synchronized void addToPendingList(AwIntent awIntent, Intent intent) {
        Logger2.info("IntentDelegator","->addToPendingList -- " + awIntent + "  intent " +intent.getAction());

        // put replaces the intent for an AwIntent that is already queued and keeps its original
        // position.
        pendingIntents.put(awIntent, intent);
        // Scheduled on every add; when the batch runs is left to the Throttler.
        throttler.schedule();
    }

    public synchronized void clearPendingIntents() {
        Logger2.info("IntentDelegator","->clearPendingIntents() ");
        pendingIntents.clear();
    }

}
