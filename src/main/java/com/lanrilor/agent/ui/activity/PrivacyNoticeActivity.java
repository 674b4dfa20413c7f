/*
 * Decides whether a privacy notice must be shown before enrollment continues, then continues or
 * stops. onCreate runs dependency injection, reads isPartOfStagingFlow and calls
 * checkPrivacyNotice. Continuing in the staging flow notifies stagingHandler with PostAuth_GDPR.
 * Otherwise it forwards enrollUrl and enrollToken to the native enrollment splash and finishes. A
 * declined notice finishes this screen in the staging flow and calls cancelEnrollment otherwise.
 */
package com.lanrilor.agent.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.hub.enums.StagingState;
import com.lanrilor.privacy.AWPrivacyResultType;
import com.lanrilor.privacy.AWPrivacyUserOptInStatus;

import app.res.strings.LayoutIds;
import app.enrollment.callback.staging.StagingStateCallback;
import app.analytics2.PrivacyPolicyManager;
import app.analytics2.PrivacyPreferences;
import app.util2.Logger2;
import app.privacy.PrivacyCallback;
import app.privacy.PrivacyResult;

import java.lang.ref.WeakReference;

public class PrivacyNoticeActivity extends BaseOnboardingActivity {

    public PrivacyPreferences privacyManager;
    private boolean partOfStagingFlow = false;
    /**
     * Not assigned by this class's own code, yet proceedEnrollment uses it in the staging flow, so
     * it must be set before then.
     */
    public StagingStateCallback stagingHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.info("PrivacyNoticeActivity", "OnCreate() called");
        setContentView(LayoutIds.privacynotice);
        // Must come before checkPrivacyNotice, because proceedEnrollment can run synchronously
        // from there and may use stagingHandler.
        AfwApp.getAppContext().getAfwInjectionComponent().inject(this);
        // Defaults to false, which picks the splash-screen path.
        partOfStagingFlow = getIntent().getBooleanExtra("isPartOfStagingFlow", false);
        this.privacyManager = new PrivacyPreferences(this);
        checkPrivacyNotice();
    }

    private void proceedEnrollment() {
        if (partOfStagingFlow) {
            // Passes the activity inside a WeakReference, so a handler holding it does not keep
            // this activity from being collected.
            stagingHandler.onStateChanged(new WeakReference<>(PrivacyNoticeActivity.this), null, StagingState.PostAuth_GDPR);
        } else {
            // Forward the enrollment extras to the native enrollment splash screen
            Intent intent = getIntent();
            Logger2.info("PrivacyNoticeActivity", "Value of intent sent from create mdm install url " + intent);
            Intent enrollmentSplash = new Intent("com.lanrilor.intent.action.NATIVE_ENROLL_SPLASH");
            enrollmentSplash.putExtra("enrollUrl", intent.getStringExtra("enrollUrl"));
            enrollmentSplash.putExtra("enrollToken", intent.getStringExtra("enrollToken"));
            startActivity(enrollmentSplash);
            // Finishing keeps this screen off the back stack once the splash screen has started.
            finish();
        }
    }

    private void checkPrivacyNotice() {
        // When no notice is needed, enrollment continues at once, still inside onCreate.
        if (!privacyManager.shouldDisplayPrivacyDialog()) {
            proceedEnrollment();
        } else {
            // The decline option is hidden unless the enableDynamicPrivacy feature is on.
            boolean hideDecline = !AfwApp.getAppContext().isFeatureEnabled("enableDynamicPrivacy");
            Intent intent = new PrivacyPolicyManager(this).createPrivacyIntent(hideDecline, new PrivacyCallback() {
                @Override
                public void onResult(PrivacyResult privacyResult) {
                    if (privacyResult.getResultType() == AWPrivacyResultType.SUCCESS) {
                        // Analytics is allowed only for the ENABLE_ANALYTICS opt-in status; any
                        // other status on a SUCCESS result stores false.
                        privacyManager.setAnalyticsAllowed(privacyResult.getOptInStatus() == AWPrivacyUserOptInStatus.ENABLE_ANALYTICS);
                        Logger2.verbose("PrivacyNoticeActivity", "Privacy Callback received. user allowed analytics?" + privacyManager.isAnalyticsAllowed());
                        proceedEnrollment();

                    } else {
                        // Any result type other than SUCCESS is treated as a decline.
                        if (partOfStagingFlow) {
                            Logger2.verbose("PrivacyNoticeActivity", "End-User declined privacy.");
                            PrivacyNoticeActivity.this.finish();
                        } else {
                            Logger2.verbose("PrivacyNoticeActivity", "User declined privacy. Agent clear initiated");
                            cancelEnrollment();
                        }
                    }
                }
            });
            // A null intent means there is no notice to show, so enrollment proceeds as if none
            // were needed.
            if (intent != null) {
                startActivity(intent);
            } else {
                proceedEnrollment();
            }
        }
    }
}
