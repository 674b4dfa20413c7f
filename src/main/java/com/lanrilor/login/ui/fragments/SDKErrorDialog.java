/*
 * Alert dialog for SDK errors with up to three buttons: a negative button that dismisses and can
 * finish the activity, a positive retry button, and an optional skip button. Callers either pass
 * their own click listeners and labels or rely on the defaults, which report retry and skip
 * through actionListener as restartLoginOnline and restartLoginOffline. Title, message, skippable
 * and the two labels are written in onSaveInstanceState and read back in onCreateDialog.
 * Listeners, finishOnDismiss and actionListener are held only in fields.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.settings.callback.LifecycleCallback;
import app.sdk.init.ComplianceParser;
import app.init.ResourceIds;
import app.init.StyleRes2;

public class SDKErrorDialog extends DialogFragment {

    public String title;
    public String message;
    public boolean skippable;
    public String positiveLabel;
    public String negativeLabel;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public boolean finishOnDismiss;
    /**
     * When null, the default retry and skip buttons only dismiss the dialog.
     */
    public LifecycleCallback actionListener = null;

    /**
     * No-argument constructor for framework recreation; the fields then come only from saved
     * state.
     */
    public SDKErrorDialog() {

    }

    /**
     * Custom-button variant; finishOnDismiss and skippable keep their default false.
     */
    public SDKErrorDialog(String title, String message, DialogInterface.OnClickListener positiveListener, String positiveLabel,
                          DialogInterface.OnClickListener negativeListener, String negativeLabel) {
        this.title = title;
        this.message = message;
        this.negativeListener = negativeListener;
        this.negativeLabel = negativeLabel;
        this.positiveListener = positiveListener;
        this.positiveLabel = positiveLabel;
    }

    public SDKErrorDialog(String title, String message, boolean finishOnDismiss) {
        this.title = title;
        this.message = message;
        this.finishOnDismiss = finishOnDismiss;
    }

    public SDKErrorDialog(String title, String message, boolean finishOnDismiss, boolean skippable) {
        this.title = title;
        this.message = message;
        this.finishOnDismiss = finishOnDismiss;
        this.skippable = skippable;
    }

    public void setActionListener(LifecycleCallback callback) {
        actionListener = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state replaces constructor values; absent keys give null strings and false for
        // skip.
        if (savedInstanceState != null) {
            message = savedInstanceState.getString("MessageResourceId");
            title = savedInstanceState.getString("title");
            skippable = savedInstanceState.getBoolean("skip");
            positiveLabel = savedInstanceState.getString("PositiveButtonLabel");
            negativeLabel = savedInstanceState.getString("NegativeButtonLabel");
        }

        AlertDialog.Builder builder;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        // The themed builder is used only when the activity theme defines the application color
        // attribute.
        if (theme.resolveAttribute(ComplianceParser.awsdkApplicationColorPrimary, typedValue, true)) {
            builder = new AlertDialog.Builder(getActivity(), StyleRes2.SimplifiedEnrollmentDialogTheme);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        // A custom negative listener gets its own label, or the dismiss string if the label is
        // empty. Otherwise the default button dismisses and also finishes the activity when
        // finishOnDismiss is set.
        if (negativeListener != null) {
            builder.setNegativeButton(TextUtils.isEmpty(negativeLabel) ? getString(ResourceIds.awsdk_dismiss) : negativeLabel, negativeListener);
        } else {
            builder.setNegativeButton(ResourceIds.awsdk_dismiss, (dialog, which) -> {
                dialog.dismiss();
                if (finishOnDismiss) {
                    getActivity().finish();
                }
            });
        }

        // A custom positive listener gets its label, falling back to the retry string when the
        // label is empty.
        if (positiveListener != null) {
            builder.setPositiveButton(TextUtils.isEmpty(positiveLabel) ? getString(ResourceIds.awsdk_retry) : positiveLabel, positiveListener);
        } else {
            // The default positive action notifies actionListener with restartLoginOnline; the skip
            // button calls restartLoginOffline instead.
            builder.setPositiveButton(ResourceIds.awsdk_retry, (dialog, which) -> {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.restartLoginOnline();
                }
            });
        }

        // Skip appears as the neutral button only when skippable is set.
        if (skippable) {
            builder.setNeutralButton(ResourceIds.awsdk_skip, (dialog, which) -> {
                dialog.dismiss();
                if (actionListener != null) {
                    actionListener.restartLoginOffline();
                }
            });
        }

        // Carries the fragment's non-cancelable setting onto the dialog, so back presses do not
        // close it.
        if (!isCancelable()) {
            builder.setCancelable(false);
        }

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (!TextUtils.isEmpty(message))
            outState.putString("MessageResourceId", message);
        if (!TextUtils.isEmpty(title))
            outState.putString("title", title);
        // Message and title are stored only when non-empty, while the skip flag and both labels
        // are stored every time, null labels included.
        outState.putBoolean("skip", skippable);
        outState.putString("PositiveButtonLabel", positiveLabel);
        outState.putString("NegativeButtonLabel", negativeLabel);
    }
}
