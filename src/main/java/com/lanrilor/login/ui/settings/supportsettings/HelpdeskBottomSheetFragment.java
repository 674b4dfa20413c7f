/*
 * Shows a bottom sheet with helpdesk contact rows and an upload-logs button. onCreateDialog builds
 * the content itself and wires the list adapter to this fragment as its click listener. A tap on a
 * row lands in onClick, which reads the stored support pair, opens the dialer or an email app and
 * closes the sheet. onResume caps the sheet width on devices that DeviceUtil reports as TABLET9.
 */
package com.lanrilor.login.ui.settings.supportsettings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrilor.simplifiedenrollment.views.AWPreferenceProgressButton;
import com.lanrilor.util.DeviceUtil;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;

import app.settings.support.SupportSettingsAdapter;
import app.init.ViewIds;
import app.res.strings.LayoutIds;
import app.init.ResourceIds;
import app.login.passcode.SdkDataModelImpl;
import app.sdk.model.StringPair;

public class HelpdeskBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Kept so that onClick can map a clicked row view to its adapter position.
     */
    public RecyclerView recyclerView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = createContentView();
        dialog.setContentView(view);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, after the dialog exists, so the width cap is reapplied each time.
        adjustDialogWidth();
    }

    public final View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(LayoutIds.awsdk_helpdesk_bottomsheet, null);

        recyclerView = view.findViewById(ViewIds.support_settings_list);
        // The adapter receives this fragment as its click listener, so row clicks end up in
        // onClick.
        recyclerView.setAdapter(new SupportSettingsAdapter(getContext(), this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        TextView title = view.findViewById(ViewIds.helpdesk_title);
        title.setText(ResourceIds.awsdk_helpdesk);

        AWPreferenceProgressButton button = view.findViewById(ViewIds.upload_logs_btn);
        button.setOnClickListener(btn -> {
            ((AWPreferenceProgressButton)btn).setProgressing(true);
            // Shows progress for two seconds, then reports the logs as uploaded
            new Handler().postDelayed(() -> {
                ((AWPreferenceProgressButton)btn).setProgressing(false);
                Snackbar.make(view, ResourceIds.awsdk_logs_uploaded, Snackbar.LENGTH_LONG).show();
            }, 2000);
        });

        return view;
    }

    public final void adjustDialogWidth() {
        if (DeviceUtil.getDeviceType(getContext()).equals(DeviceUtil.DeviceType.TABLET9)) {
            Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int width = displayMetrics.widthPixels;
            final int FIXED_WIDTH_IN_DP = 328;

            // Caps the width at 328dp converted to pixels and rounded up: density 2.0 gives 656,
            // so a 1200px-wide screen gets 656 while a 600px one keeps 600.
            int widthLimit = (int) Math.ceil(displayMetrics.density * FIXED_WIDTH_IN_DP);

            if (displayMetrics.widthPixels >= widthLimit) {
                width = widthLimit;
            }

            // Only the width changes; the height fills the parent.
            getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onClick(View view) {
        // Row 0 is the phone entry and row 1 the email entry; any other position is ignored.
        int which = recyclerView.getChildLayoutPosition(view);

        // Read on each click; first is used as the email and second as the phone number.
        StringPair supportInfo = new SdkDataModelImpl().getSupportInfo();
        Context context = view.getContext();

        final Intent i;
        if (which == 0 && !TextUtils.isEmpty(supportInfo.second)) {
            i = new Intent(Intent.ACTION_DIAL);
            i.setData(Uri.parse("tel:" + supportInfo.second));

            // With no app to handle the dial, the click is dropped and the sheet stays open.
            if (i.resolveActivity(context.getPackageManager()) == null) {
                return;
            }
        } else if (which == 1 && !TextUtils.isEmpty(supportInfo.first)) {
            i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:" + supportInfo.first))
                    .putExtra(Intent.EXTRA_EMAIL, supportInfo.first)
                    .putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + ": " + context.getString(ResourceIds.awsd_report_issue));

            if (i.resolveActivity(context.getPackageManager()) == null) {
                return;
            }
        } else {
            // An empty phone or email, or any other row, starts nothing and leaves the sheet open.
            return;
        }

        context.startActivity(i);
        // The sheet is dismissed only after an activity has been started.
        dismiss();
    }
}
