/*
 * Shows a cancelable dialog reporting a management conflict. When the user cancels it, the
 * workspace is cleared on a background thread and the cleaning screen is launched. The activity is
 * used only to build the dialog, while the background work uses the application context.
 */
package app.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.workspace.ui.wipe.CleaningActivity;

import app.launch2.ActivityLauncher;
import app.resources.StringIds;

public class ConflictDialogHandler {
    private final Activity activity;
    private final Context appContext;

    public ConflictDialogHandler(Activity activity) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
    }

    private void wipeWorkspace() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GreenboxClient.instance(appContext).clearWS1();
                // Launched after clearWS1 returns, so the cleaning screen opens only once the
                // clear call has finished.
                new ActivityLauncher(appContext).launchActivity(CleaningActivity.class, "");
            }
        }).start();
    }

    public void showConflict() {
        showConflictDialog();
    }

    private void showConflictDialog() {
        new AlertDialog.Builder(activity)
                .setTitle(StringIds.management_conflict_title)
                .setMessage(StringIds.already_managed_by_app)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // The dialog sets no buttons, so cancelling it is the only way shown here
                        // to trigger the wipe.
                        wipeWorkspace();
                    }
                })
                .show();
    }
}
