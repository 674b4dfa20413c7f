/*
 * Shows the server's enrollment-blocked message as HTML with a retry button, and an
 * enterprise-wipe button only in device-owner mode. In device-owner mode, retry goes back to the
 * previous screen. Otherwise it opens the launcher intent and finishes this one.
 */
package com.lanrilor.agent.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandType;

import app.res.strings.LayoutIds;
import app.res.strings.ViewIds;
import app.deviceadmin.DeviceAdminFactory;
import app.util.AfwUtils;
import app.util.Utils;

public class EnrollmentBlocked extends BaseOnboardingActivity {

    private String enrollmentBlockedMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.enrollment_blocked);
        // The launching intent must carry extras; the message is parsed as HTML below.
        enrollmentBlockedMessage = getIntent().getExtras().getString("EnrollmentBlockedMessage");
        TextView enrollmentBlockedBody = (TextView) findViewById(ViewIds.enrollment_blocked_message_body);

        enrollmentBlockedBody.setText(Html.fromHtml(enrollmentBlockedMessage));
        View retryButton = findViewById(ViewIds.enrollment_blocked_retry_btn);
        retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In device-owner mode retry simply goes back; otherwise the launcher intent
                    // from Utils is started and this screen finishes, so it does not stay on the
                    // back stack.
                    if (AfwUtils.isDeviceOwnerMode()) {
                        onBackPressed();
                    } else {
                        EnrollmentBlocked.this.startActivity(Utils.getLauncherIntent(EnrollmentBlocked.this.getApplicationContext()));
                        EnrollmentBlocked.this.finish();
                    }
                }
        });
        if (AfwUtils.isDeviceOwnerMode()) {
            Button wipeButton = (Button) findViewById(ViewIds.enrollment_blocked_enterprise_wipe_btn);
            // Shown only in device-owner mode; otherwise the button keeps the visibility the
            // layout gives it.
            wipeButton.setVisibility(View.VISIBLE);
            wipeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wipes straight away with the WIPE_BYPASS_PROTECTION value; this code shows
                    // no confirmation step.
                    DeviceAdminFactory.getAdmin().wipeDevice(CommandType.WIPE_BYPASS_PROTECTION.value);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with activityResumed so AfwApp can track foreground state.
        AfwApp.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        AfwApp.activityResumed();
    }
}
