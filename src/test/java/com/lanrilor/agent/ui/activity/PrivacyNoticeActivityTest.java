package com.lanrilor.agent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.ValidateGroupIdentifierMessage;
import com.lanrilor.agent.enrollment.ValidateLoginCredentialsMessage;
import com.lanrilor.privacy.ui.AWPrivacyMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.ContextFunctionsKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.ConfigurationManager;
import app.enrollment.auto.EnrollmentStageProcessor;
import app.privacy.PrivacyManager2;
import app.privacy.R;
import host.StartLauncher;
import standin.console.ConsoleServer;

/**
 * Privacy notice (J15): when the console's wizard has the install URL ready, the user accepts the privacy notice; then
 * it is not asked again, and the enrollment splash enrolls the device with the console.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyNoticeActivityTest {

    /**
     * Koin's context is global and outlives the test. Stopping it here lets the next test load the
     * app's module afresh.
     */
    @After
    public void tearDown() {
        ContextFunctionsKt.stopKoin();
    }

    @Test
    public void acceptedNoticeLetsEnrollmentGoOn() throws Exception {
        ConsoleServer console = new ConsoleServer();
        console.enrollment.addGroup("ws1group");
        console.enrollment.addUser("alice", "Secret1");
        // With no EULA and no ownership or asset-number prompts, the sign-in leads straight to the
        // install URL step, with no screens in between.
        console.enrollment.eulaText = null;
        console.enrollment.promptDeviceOwnership = false;
        console.enrollment.promptAssetNumber = false;
        console.start();
        try {
            Application app = StartLauncher.launch().getApplication();
            // the console's wizard (J4) signs alice in; its next step is the install URL, which the stage fetches
            String url = console.enrollment.enrollmentUrl();
            ValidateGroupIdentifierMessage group = new ValidateGroupIdentifierMessage(url, "ws1group", "",
                    EnrollmentEnums.EnrollmentGroupIdSource.User, "en", "", false, false);
            group.send();
            ValidateLoginCredentialsMessage login = new ValidateLoginCredentialsMessage(url,
                    group.parseResponse().getSessionId(), "alice", "Secret1".getBytes(), null, null, null);
            login.send();
            // A bare activity hosts the stage. The screen it starts is picked up through the
            // application's started-activity queue.
            EnrollmentStageProcessor.startStage(Robolectric.buildActivity(Activity.class).setup().get(), url,
                    login.parseResponse());

            // A null action takes the first started activity, whatever its action.
            Intent enroll = started(app, null);
            assertEquals(PrivacyNoticeActivity.class.getName(), enroll.getComponent().getClassName());
            Robolectric.buildActivity(PrivacyNoticeActivity.class, enroll).setup();
            Intent notice = started(app, null);
            assertEquals(AWPrivacyMainActivity.class.getName(), notice.getComponent().getClassName());
            Robolectric.buildActivity(AWPrivacyMainActivity.class, notice).setup().get()
                    .findViewById(R.id.gdpr_accept_button).performClick();
            // The accept click records consent. Without it, the notice would be asked for again.
            assertFalse(PrivacyManager2.instance.isUserConsentRequired());

            // the enrollment splash that takes the notice's action sends the enrollment to the console
            Intent splash = started(app, "com.lanrilor.intent.action.NATIVE_ENROLL_SPLASH");
            // The splash's class is found from the manifest by its action, so the test does not
            // name it. The null check fails with a readable message.
            ActivityInfo taker = splash.resolveActivityInfo(app.getPackageManager(), 0);
            assertNotNull("an activity takes " + splash.getAction(), taker);
            // The activity is built from the class that actually resolves, so the manifest's
            // choice is what runs.
            Robolectric.buildActivity(Class.forName(taker.name).asSubclass(Activity.class), splash).setup();
            ConfigurationManager config = ConfigurationManager.getInstance();
            // Enrollment finishes on background work, so this polls up to 60 idle rounds instead
            // of idling once.
            for (int i = 0; i < 60 && !config.isDeviceEnrolled(); i++) {
                StartLauncher.idle();
            }
            assertTrue(config.isDeviceEnrolled());
            // Only the first recorded device is read. Its user must be the one who signed in.
            assertEquals("alice", console.enrollment.enrolledDevices.values().iterator().next().user);
        } finally {
            console.stop();
        }
    }

    /** Waits for the next started activity (with the given action, when one is named). */
    private static Intent started(Application app, String action) throws InterruptedException {
        // Each round drains every started intent. Intents with another action are consumed and
        // dropped, so a later call never sees them.
        for (int i = 0; i < 60; i++) {
            StartLauncher.idle();
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (action == null || action.equals(intent.getAction())) {
                    return intent;
                }
            }
        }
        throw new AssertionError("no activity was started" + (action == null ? "" : " for " + action));
    }
}
