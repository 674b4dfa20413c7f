/*
 * Shows a dialog that an outside touch cannot close while a passcode penalty runs, and refreshes
 * its countdown message every second. A Timer thread ticks each second and posts to the UI thread.
 * There updateCountdown reads the remaining penalty from PasscodePreferences and cancels the timer
 * once at most 1000 is left. If the fragment is resumed, it then dismisses the dialog or updates
 * the message. On dismissal with more than 1000 remaining, the host activity's task is finished
 * with RESULT_CANCELED.
 */
package app.passcode.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.resources.StringIds;
import app.util.time.PenaltyTimer;

import java.util.Timer;
import java.util.TimerTask;

public class PenaltyDialogFragment extends DialogFragment {
    public AlertDialog dialog;
    public PasscodeStore passcodeStore;
    public Timer timer;

    public PenaltyDialogFragment() {

    }

    public static PenaltyDialogFragment newInstance() {
        return new PenaltyDialogFragment();
    }

    /**
     * Started from onActivityCreated; the first tick fires at once, then every 1000 ms on the
     * timer's background thread, so UI work goes through postUpdate.
     */
    public final void startCountdown() {
        timer = new Timer("penaltyDialogCountdown");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                tick(PenaltyDialogFragment.this);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    public final void updateCountdown() {
        long penaltyRemaining = passcodeStore.getPenaltyRemaining();

        // A remainder of 1000 or less counts as finished. The timer is cancelled even when the
        // fragment is not resumed, so it stops ticking in the background.
        if(penaltyRemaining <= 1000) {
            timer.cancel();
        }

        if(!isResumed()) return;

        if(penaltyRemaining <= 1000) {
            dismiss();
        } else {
            updateMessage(penaltyRemaining);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startCountdown();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(StringIds.pinlock_disabled);
        dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        // passcodeStore is created here, so updateCountdown and dismissAndFinish depend on
        // onCreateDialog having run first.
        passcodeStore = new PasscodePreferences(getActivity());
        updateMessage(passcodeStore.getPenaltyRemaining());
        return dialog;
    }

    @Override
    public void onDestroyView() {
        timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dismissAndFinish();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateCountdown();
    }

    public final void updateMessage(long seconds) {
        if (dialog != null) {
            long minutes = PenaltyTimer.toMinutes(seconds);

            String message;
            // Uses the minutes-and-seconds message when PenaltyTimer.toMinutes gives more than
            // zero, otherwise the seconds-only one.
            if (minutes > 0) {
                message = String.format(getString(StringIds.pinlock_disabled_for_minutes),
                        minutes,
                        PenaltyTimer.toSecondsPart(seconds));
            } else {
                message = String.format(getString(StringIds.pinlock_disabled_for_seconds),
                        PenaltyTimer.toSecondsPart(seconds));
            }
            dialog.setMessage(message);
        }
    }

    public static void tick(final PenaltyDialogFragment fragment) {
        fragment.postUpdate();
    }

    public final void postUpdate() {
        Activity activity = getActivity();
        // The activity is null once the fragment is detached, and the tick is then skipped.
        if(activity == null) return;
        activity.runOnUiThread(new Runnable(){

            @Override
            public void run() {
                refresh(PenaltyDialogFragment.this);
            }
        });
    }

    public static void refresh(PenaltyDialogFragment fragment) {
        fragment.updateCountdown();
    }

    public final void dismissAndFinish() {
        timer.cancel();

        if(passcodeStore.getPenaltyRemaining() > 1000) {
            Activity activity = getActivity();
            if(activity != null) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finishAffinity();
            }
        }

        // Clearing dialog makes any later updateMessage call do nothing.
        dialog = null;
    }
}
