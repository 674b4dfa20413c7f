/*
 * Gives FragmentActivity hosts the same idle timer as InactivityActivity. Each user interaction
 * cancels the pending idle task and posts it again, so onInactivityTimeout runs only after a full
 * timeout with no interaction.
 */
package com.lanrilor.app;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;

public abstract class InactivityFragmentActivity extends FragmentActivity {
    public final Handler handler = new Handler();
    public final InactivityFragmentIdleTask idleTask = new InactivityFragmentIdleTask();
    public long timeout;
    public TimeUnit timeUnit;

    /** Called when device determined to be inactive via inactivity time out. */
    public abstract void onInactivityTimeout();

    public class InactivityFragmentIdleTask implements Runnable {
        @Override
        public void run() {
            onInactivityTimeout();
            // Repeats the timeout call every interval until the next interaction.
            handler.postDelayed(idleTask, timeUnit.toMillis(timeout));
        }
    }

    public final void resetInactivityTimer() {
        handler.removeCallbacks(idleTask);
        handler.postDelayed(idleTask, timeUnit.toMillis(timeout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending task here keeps onInactivityTimeout from running after the activity
        // is destroyed.
        handler.removeCallbacks(idleTask);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        resetInactivityTimer();
    }
}
