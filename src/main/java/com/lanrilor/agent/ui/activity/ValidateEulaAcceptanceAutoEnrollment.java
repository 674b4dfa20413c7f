package com.lanrilor.agent.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.enrollment.task.EnrollmentLatch;
import app.res.strings.StringResources;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Auto-enrollment variant of the EULA step: the answer goes back to the waiting enrollment through
 * {@link EnrollmentLatch} instead of to the console; without an answer the prompt declines itself
 * when its time is up.
 */
public class ValidateEulaAcceptanceAutoEnrollment extends ValidateEulaAcceptanceHub {
    public static final String AUTO_DECLINE_MINUTES_EXTRA = "com.lanrilor.agent.enrollment.task.autoEnrollStepLatch.autoDeclineMinutes";

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This defaults to 5 minutes when the extra is absent. For example, 5 gives 5 × 60 × 1000
        // = 300000 ms, and the long factors keep large minute counts from overflowing int.
        int minutes = getIntent().getIntExtra(AUTO_DECLINE_MINUTES_EXTRA, 5);
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread may not touch views, so the toast is posted to the main thread;
                // answer itself still runs on the timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), StringResources.auto_decline_eula, Toast.LENGTH_LONG).show();
                    }
                });
                answer(false);
            }
        }, minutes * 60L * 1000L);
    }

    /** Accepting releases the enrollment, which then sends the acceptance itself. */
    @Override
    public void onClick(View v) {
        answer(true);
    }

    @Override
    public void onDecline() {
        answer(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release declines, so one press answers once; the event still reaches the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            answer(false);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Accept, decline, back and time-out all end here. The timer is cancelled first so it cannot
     * answer again, then the latch is released with the result.
     */
    private void answer(boolean accepted) {
        if (timer != null) {
            timer.cancel();
        }
        EnrollmentLatch latch = EnrollmentLatch.getInstance();
        latch.setSucceeded(accepted);
        latch.signal();
        finish();
    }

    @Override
    protected void onDestroy() {
        // This keeps the timer from firing after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
