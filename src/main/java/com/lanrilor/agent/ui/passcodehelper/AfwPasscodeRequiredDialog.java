/*
 * Shows a dialog that cannot be cancelled, whose review button opens SetAfwPasswordActivity in a
 * new task and then dismisses the dialog.
 */
package com.lanrilor.agent.ui.passcodehelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.lanrilor.agent.ui.activity.SetAfwPasswordActivity;

import app.res.strings.LayoutIds;
import app.compliance.ViewIds;

public class AfwPasscodeRequiredDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The layout is inflated with no parent because AlertDialog.Builder attaches it through
        // setView.
        final View view = layoutInflater.inflate(LayoutIds.afw_passcode_required_dialog, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(view);

        Button button = (Button) view.findViewById(ViewIds.review_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SetAfwPasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The dialog is dismissed only after startActivity, so it stays up if starting the
                // activity throws.
                dismiss();
            }
        });
        final Dialog dialog = alertDialog.create();
        // Together these two flags block the back key and outside taps, leaving the review button
        // as the dialog's only exit.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
