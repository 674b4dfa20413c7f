/*
 * Informational alert showing an optional title and message with a single dismiss button. Title
 * and message come from the constructor, or from saved state after recreation. Empty values are
 * neither set on the builder nor saved.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.sdk.init.ComplianceParser;
import app.init.ResourceIds;
import app.init.StyleRes2;

public class SDKInfoDialog extends DialogFragment {

    public String title;
    public String message;

    public SDKInfoDialog() {

    }

    public SDKInfoDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved values replace constructor values. A key left out because its value was empty
        // reads back as null, which the isEmpty checks below treat as unset.
        if(savedInstanceState != null) {
            message = savedInstanceState.getString("MessageResourceId");
            title = savedInstanceState.getString("titleResourceId");
        }
        AlertDialog.Builder builder;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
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
        // The only button, and it just dismisses.
        builder.setNegativeButton(ResourceIds.awsdk_dialog_dismiss,
                (dialogInterface, i) -> dialogInterface.dismiss());
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(message))
            outState.putString("MessageResourceId", message);
        if (!TextUtils.isEmpty(title))
            outState.putString("titleResourceId", title);
    }

    /**
     * With this guard, repeated calls using one tag show a single dialog while the first is still
     * in the manager.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Only show when no fragment with this tag is present yet
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }
}
