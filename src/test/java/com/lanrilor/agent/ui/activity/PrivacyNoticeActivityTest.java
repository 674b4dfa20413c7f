package com.lanrilor.agent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanrilor.privacy.ui.AWPrivacyMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.privacy.PrivacyManager2;
import app.privacy.R;
import host.StartLauncher;

/** Privacy notice (J15): before native enrollment goes on, the user accepts the privacy notice; then it is not asked again. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyNoticeActivityTest {

    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void acceptedNoticeLetsEnrollmentGoOn() throws Exception {
        Application app = StartLauncher.launch().getApplication();
        // what the enrollment wizard's stage (EnrollmentStageProcessor.onEnrollUrlReady, J4) starts with the link it fetched
        Intent enroll = new Intent(app, PrivacyNoticeActivity.class).putExtra("enrollUrl", "https://127.0.0.1/enroll")
                .putExtra("enrollToken", "token-1");
        Robolectric.buildActivity(PrivacyNoticeActivity.class, enroll).setup();
        StartLauncher.idle();

        Intent notice = shadowOf(app).getNextStartedActivity();
        assertNotNull(notice);
        assertEquals(AWPrivacyMainActivity.class.getName(), notice.getComponent().getClassName());
        Robolectric.buildActivity(AWPrivacyMainActivity.class, notice).setup().get()
                .findViewById(R.id.gdpr_accept_button).performClick();
        StartLauncher.idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.lanrilor.intent.action.NATIVE_ENROLL_SPLASH", next.getAction());
        assertEquals("https://127.0.0.1/enroll", next.getStringExtra("enrollUrl"));
        assertFalse(PrivacyManager2.instance.isUserConsentRequired());
    }
}
