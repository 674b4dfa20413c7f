/*
 * Calls onInactivityTimeout once timeout units pass with no user interaction, and keeps calling it
 * at that interval until a touch or key resets the timer. Subclasses must set timeout and timeUnit
 * before the first reset, because every reset computes its delay from them.
 */
package com.lanrilor.app;

import android.app.Activity;
import android.os.Handler;

import java.util.concurrent.TimeUnit;

public abstract class InactivityActivity extends Activity {
    public final Handler handler = new Handler();
    public final InactivityIdleTask idleTask = new InactivityIdleTask();
    public long timeout;
    public TimeUnit timeUnit;

    /** Called when device determined to be inactive via inactivity time out. */
    public abstract void onInactivityTimeout();

    public class InactivityIdleTask implements Runnable {
        @Override
        public void run() {
            onInactivityTimeout();
            // Because the task posts itself again, the callback fires once per full interval for
            // as long as the user stays idle.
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
        handler.removeCallbacks(idleTask);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        resetInactivityTimer();
    }
}
