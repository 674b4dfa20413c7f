/*
 * Shows and dismisses one progress dialog from any thread by posting messages to a Handler on the
 * main looper. The messages are then handled in order on the main thread. The dialog is created
 * lazily on the first show and reused afterwards. Its text changes only when the message differs,
 * ignoring case. The context is held weakly, and showing or dismissing is skipped while its
 * Activity is finishing.
 */
package app.ui.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.util2.Reporter;

import java.lang.ref.WeakReference;

public class ProgressSpinner extends Handler {

    private static final int ACTION_SHOW_PROGRESS = 1;
    private static final int ACTION_DISMISS_PROGRESS = 2;

    public final WeakReference<Context> contextRef;

    public ProgressDialog dialog;
    public String message;

    public ProgressSpinner(Context context) {
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
    }

    public void requestDismiss() {
        Message msg = Message.obtain(this, ACTION_DISMISS_PROGRESS);
        sendMessage(msg);
    }

    /**
     * Returns this so a caller can keep the instance from one expression; the dialog appears only
     * when the main thread handles the message.
     */
    public ProgressSpinner showMessage(String message) {
        Message msg = Message.obtain(this, ACTION_SHOW_PROGRESS);
        Bundle data = new Bundle(1);
        data.putString("message", message);
        msg.setData(data);
        sendMessage(msg);
        return this;
    }

    public final boolean isActivityFinishing() {
        Context ctx = contextRef.get();
        // Gives false for a context that is not an Activity or has been collected, so only a
        // finishing Activity blocks showing.
        return ctx instanceof Activity ? ((Activity) ctx).isFinishing() : false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ACTION_SHOW_PROGRESS:
                Bundle data = msg.getData();
                // A show message without the "message" key is dropped.
                if (data != null && data.containsKey("message")) {
                    String message = data.getString("message");
                    showProgress(message);
                }
                break;
            case ACTION_DISMISS_PROGRESS:
                dismissProgress();
                break;
        }
    }

    public final void showProgress(String message) {
        // check activity not finishing before showing
        if (isActivityFinishing()) return;

        Context ctx = contextRef.get();
        // With a collected context but an existing dialog, the dialog is still updated and shown.
        if (ctx == null && dialog == null) return;
        if (dialog == null) {
            Reporter.info("ProgressSpinner", "progress dia is null... creating new");
            dialog = ProgressDialog.show(ctx, "", message, true);
        } else if (this.message == null || !this.message.equalsIgnoreCase(message)) {
            Reporter.info("ProgressSpinner", "progress dia message changed");
            this.message = message;
            dialog.setMessage(message);
        }
        if (!dialog.isShowing()) {
            Reporter.info("ProgressSpinner", "showing progress");
            dialog.show();
        }
    }

    public final void dismissProgress() {
        // The dialog reference is kept after dismiss, so a later show reuses it rather than
        // creating another one.
        if (dialog != null && dialog.isShowing()) {
            if (!isActivityFinishing()) {
                Reporter.info("ProgressSpinner", "dismiss");
                dialog.dismiss();
            }
        }
    }
}
