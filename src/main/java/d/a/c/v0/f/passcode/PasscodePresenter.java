/*
 * Looks up any dialog already added under the afw_password tag and returns early if its window is
 * visible. Otherwise it builds a new non-cancelable passcode dialog and adds it through
 * showDialogSafely. The activity must be a FragmentActivity because of the casts.
 */
package d.a.c.v0.f.passcode;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanrilor.agent.ui.passcodehelper.AfwPasscodeRequiredDialog;

import app.util2.Logger2;

/**
 * Shows the passcode required dialog unless it is already showing.
 */
public class PasscodePresenter {
    public DialogFragment dialog;

    public void showPasscodeDialog(Activity activity) {
        FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        dialog = (DialogFragment) supportFragmentManager.findFragmentByTag("afw_password");
        // A tagged dialog whose window is not showing does not block a new one being added under
        // the same tag.
        if (dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }
        dialog = new AfwPasscodeRequiredDialog();
        dialog.setCancelable(false);
        showDialogSafely(activity, ((FragmentActivity) activity).getSupportFragmentManager(), dialog, "afw_password");
    }

    public void showDialogSafely(Activity activity, FragmentManager fragmentManager, DialogFragment newFragment, String tag) {
        if (!activity.isFinishing() && !fragmentManager.isDestroyed()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(newFragment, tag);
            // commitAllowingStateLoss lets the add go through even after the activity state was
            // saved, though the dialog may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            Logger2.info("TakeAction", "showDialogAllowingStateLoss: Activity is being finished or destroyed");
            return;
        }
    }
}
