/*
 * Reuses the device details screen for automatic enrollment. Instead of sending the selection to
 * the server, a tap stores the ownership code and asset tag in a Bundle on EnrollmentLatch, marks
 * it succeeded and signals it. A Timer bounds the wait: warningTask shows a toast and schedules
 * expiryTask 30 seconds later. expiryTask, like the back key, signals the latch without marking
 * success. onPause cancels the timer, and onResume starts the full delay again from the beginning.
 */
package com.lanrilor.agent.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import app.res.strings.StringResources;
import app.enrollment.task.EnrollmentLatch;
import app.util2.Logger2;

import java.util.Timer;
import java.util.TimerTask;

public class ValidateDeviceDetailsAutoEnrollment extends ValidateDeviceDetails {

    /**
     * Key of the ownership code in the result bundle. The same key is read from the launching
     * intent as the timeout in minutes.
     */
    public static String ownerIdExtra = "com.lanrilor.agent.ui.activity.validateDeviceDetailsAutoEnrollment.ownerId";
    public static String assetTagExtra = "com.lanrilor.agent.ui.activity.validateDeviceDetailsAutoEnrollment.assetTag";

    private Timer timer = null;
    private boolean timerPaused = false;
    /**
     * Runs on the Timer thread. It is replaced in onResume because a TimerTask cannot be scheduled
     * a second time.
     */
    private TimerTask expiryTask = new TimerTask() {

        @Override
        public void run() {
            finishAutoEnrollment();
        }
    };
    private TimerTask warningTask = new TimerTask() {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String message = String.format(getApplicationContext().getString(StringResources.validate_device_details_auto_failure_alert), 30);
                    Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
                    toast.show();
                }
            });
            // Uses whatever timer and expiryTask the fields hold at that moment, so after a resume
            // it schedules the fresh ones.
            timer.schedule(expiryTask, 30 * 1000);
        }
    };

    private void finishAutoEnrollment() {
        EnrollmentLatch latch = EnrollmentLatch.getInstance();
        latch.signal();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key release signals, so one press signals once; the event still goes to
            // super for normal back handling.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                finishAutoEnrollment();
            }

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        showLoading();
        Logger2.i("Enrollment", "auto enroll asset tag " + getAssetTag());
        // Stopping the timer first keeps the warning or expiry from signalling again after the
        // user's choice.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        EnrollmentLatch latch = EnrollmentLatch.getInstance();
        latch.setSucceeded(true);

        // With no ownership options, the latch is signalled as succeeded but gets no result
        // bundle.
        if (!ownerNames.isEmpty()) {
            int owner = getSelectedOwnerCode();
            Bundle extra = new Bundle();
            extra.putInt(ownerIdExtra, owner);
            extra.putString(assetTagExtra, getAssetTag());
            latch.setResult(extra);
        }
        latch.signal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int delayMinutes = getIntent().getIntExtra(ownerIdExtra, 1);
        timer = new Timer();
        timer.schedule(warningTask, getDelayMillis(delayMinutes));
    }

    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer cannot be rescheduled, so onResume starts a new one.
        if (timer != null) {
            timer.cancel();
            timerPaused = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timerPaused) {
            timerPaused = false;
            int delayMinutes = getIntent().getIntExtra(ownerIdExtra, 1);
            expiryTask = new TimerTask() {

                @Override
                public void run() {
                    finishAutoEnrollment();
                }
            };
            timer = new Timer();
            // A new wrapper task is scheduled because warningTask was already scheduled once;
            // calling its run() reuses its code.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    warningTask.run();
                }
            }, getDelayMillis(delayMinutes));
        }
    }

    private long getDelayMillis(int minutes) {
        // The warning fires 30 seconds before the timeout. For example, 2 minutes gives 90 s to
        // the warning and expiry 30 s later at 120 s; for 0 minutes, -30 is clamped to 1 s.
        long delaySeconds = minutes * 60 - 30;
        if (delaySeconds <= 0) {
            delaySeconds = 1;
        }
        return delaySeconds * 1000;
    }
}
