package com.lanrilor.agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * Receiver that keeps the device awake while it hands a broadcast on. The work that follows takes
 * its own wake lock for the intent (acquireWakeLock) and releases it when done (releaseWakeLock).
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_WAKE_LOCK_ID = "com.lanrilor.agent.wakelockid";
    public static final SparseArray<PowerManager.WakeLock> activeWakeLocks = new SparseArray<>();
    public static int nextId = 1;

    public abstract void onReceiveWithWakelock(Context context, Intent intent);

    @Override
    public final void onReceive(Context context, Intent intent) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "agent:receiver");
        // The 60-second timeout releases the lock even if onReceiveWithWakelock never returns;
        // finally releases it sooner.
        wakeLock.acquire(60000L);
        try {
            onReceiveWithWakelock(context, intent);
        } finally {
            // A reference-counted lock that the timeout already released would throw on a second
            // release.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * Takes a wake lock for the intent's work, released by releaseWakeLock or after the timeout.
     */
    public static void acquireWakeLock(Context context, Intent intent, long timeoutMillis) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "agent:wakeful");
        // Not reference counted, so a single release frees it, and a release after the timeout
        // does not throw.
        wakeLock.setReferenceCounted(false);
        synchronized (activeWakeLocks) {
            // Ids stay positive: on overflow the counter restarts at 1, because releaseWakeLock
            // reads 0 as no lock.
            int id = nextId++;
            if (nextId <= 0) {
                nextId = 1;
            }
            // The id travels in the intent so that the work handling it can find this lock.
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            activeWakeLocks.put(id, wakeLock);
        }
        wakeLock.acquire(timeoutMillis);
    }

    /**
     * Returns false when the intent holds no wake lock of ours.
     */
    public static boolean releaseWakeLock(Intent intent) {
        int id = intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (activeWakeLocks) {
            PowerManager.WakeLock wakeLock = activeWakeLocks.get(id);
            // The entry is dropped before the check, so a second release of the same intent
            // returns false.
            activeWakeLocks.remove(id);
            if (wakeLock == null) {
                return false;
            }
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            return true;
        }
    }
}
