/*
 * Non-cancelable progress dialog that shows a spinner layout with one message string resource,
 * awsdk_loading unless newInstance supplies another. The resource id travels in the arguments
 * bundle, is read in onCreate and is also written to saved state. onCreateDialog then inflates the
 * layout and sets the text.
 */
package com.lanrilor.login.ui.fragments;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.sdk.init.ComplianceParser;
import app.init.ViewIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.init.StyleRes2;

public class SDKIndeterminateDialogFragment extends DialogFragment {

    public int messageResId = ResourceIds.awsdk_loading;

    public SDKIndeterminateDialogFragment() {
        // Set in the constructor, so every instance, including one recreated by the framework,
        // ignores back presses.
        setCancelable(false);
    }

    public static SDKIndeterminateDialogFragment newInstance(@StringRes int messageResId) {
        SDKIndeterminateDialogFragment fragment = new SDKIndeterminateDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("MessageResourceId", messageResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // An id from the arguments replaces the default.
            messageResId = args.getInt("MessageResourceId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        if (theme.resolveAttribute(ComplianceParser.awsdkApplicationColorPrimary, typedValue, true)) {
            // if an application color is set, use the themed dialog
            builder = new AlertDialog.Builder(getActivity(), StyleRes2.SimplifiedEnrollmentDialogTheme);
        } else {
            builder = new AlertDialog.Builder(getActivity());
        }
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View rootView = LayoutInflater.from(getActivity()).inflate(LayoutIds.awsdk_indeterminate_loading_progress, null);
        TextView messageView = rootView.findViewById(ViewIds.awsdk_message);
        messageView.setText(messageResId);
        builder.setView(rootView);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("MessageResourceId", messageResId);
    }
}
