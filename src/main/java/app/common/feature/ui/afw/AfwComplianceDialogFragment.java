package app.common.feature.ui.afw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import app.resources.StringIds;

/**
 * Tells the user, from the work profile's compliance notification, that the device breaks the
 * organization's compliance policy. Closing it closes the screen that showed it.
 */
public class AfwComplianceDialogFragment extends DialogFragment {

    public static final String TAG = AfwComplianceDialogFragment.class.getName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener; it only dismisses, and onDismiss then closes the screen.
        return new AlertDialog.Builder(getActivity())
                .setTitle(StringIds.compliance_policy_violated)
                .setMessage(StringIds.compliance_standard_violation)
                .setPositiveButton(StringIds.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() is null once the fragment is detached, and finish() would then throw.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
