package com.lanrilor.agent.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.enrollment.auto.EnrollmentSendTask;
import app.settings2.TaskQueueManager;
import app.util2.Logger2;

/**
 * The native enrollment splash that PrivacyNoticeActivity starts (com.lanrilor.intent.action.NATIVE_ENROLL_SPLASH)
 * once the install URL is ready: marks the enrollment started and sends it with the URL and token, as the
 * enrollment chain's CreateMdmInstallUrlStep does.
 */
public class NativeEnrollSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing, and then null is handed on to EnrollmentSendTask.
        String enrollUrl = getIntent().getStringExtra("enrollUrl");
        String enrollToken = getIntent().getStringExtra("enrollToken");
        Logger2.info("NativeEnrollSplashActivity", "fire enrollment started");
        // The reset and the initial-setup flag come before the post, so both are in place before
        // the queued send task runs.
        AfwApp.getAppContext().getClient().reset();
        ConfigurationManager.getInstance().setInitialSetup(true);
        TaskQueueManager.getInstance().post("AWService", new EnrollmentSendTask(enrollUrl, enrollToken));
        // The send runs later on the AWService queue; this screen closes without waiting for it.
        finish();
    }
}
