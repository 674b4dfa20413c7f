/*
 * Shows a non-cancelable AlertDialog with a progress layout and an optional message, and keeps the
 * message across recreation. newInstance puts the message into the arguments. onCreateDialog reads
 * it from saved state when there is one, and from the arguments otherwise. onSaveInstanceState
 * writes it back under the same key, and show adds the dialog only if no fragment with that tag
 * exists yet.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.res.R;

/**
 * Dialog that displays a progress bar and a message. This blocks the UI.
 */
public class UIBlockProgressDialog extends DialogFragment {

    /**
     * Creates a dialog that shows the given message.
     */
    public static UIBlockProgressDialog newInstance(String message) {
        UIBlockProgressDialog instance = new UIBlockProgressDialog();
        Bundle args = new Bundle();
        args.putString("MessageResourceId", message);
        instance.setArguments(args);
        return instance;
    }

    public String message;
    public TextView messageView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the saved state is used; an empty message was never saved, so message
        // becomes null and the layout's own text stays.
        Bundle parentBundle = savedInstanceState != null ? savedInstanceState : getArguments();
        message = parentBundle.getString("MessageResourceId");


        AlertDialog.Builder builder;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        // The dialog theme is used only when the activity theme resolves
        // awsdkApplicationColorPrimary; otherwise the builder takes the default theme.
        if (theme.resolveAttribute(R.attr.awsdkApplicationColorPrimary, typedValue, true)) {

            builder = new AlertDialog.Builder(getActivity(), R.style.SimplifiedEnrollmentDialogTheme);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        View remoteView = getActivity().getLayoutInflater().inflate(R.layout.awsdk_progress_dialog, null);

        messageView = (TextView) remoteView.findViewById(R.id.progress_text);
        builder.setView(remoteView);

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // Back presses and taps outside the dialog are both blocked, so it closes only when
        // dismissed in code.
        setCancelable(false);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message)) {
            outState.putString("MessageResourceId", message);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
            // Committing at once means a second show with the same tag right afterwards finds this
            // fragment and is skipped.
            manager.executePendingTransactions();
        }
    }
}
