package com.lanrilor.workspace.ui.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanrilor.workspace.ui.PortalSignInTest;
import com.lanrilor.workspace.ui.WorkspaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import host.StartLauncher;
import standin.portal.PortalServer;

/** App passcode (J10): after sign-in the main screen's lock asks for a passcode, which the user sets and then unlocks with. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeCreateTest {

    @Test
    public void thePasscodeSetOnTheMainScreensLockUnlocksTheApp() throws Exception {
        PortalServer portal = new PortalServer();
        portal.start();
        try {
            // With no groups given, sign-in against a default portal must end on the main screen.
            Intent mainIntent = PortalSignInTest.signIn(StartLauncher.launch(), portal);
            Activity main = Robolectric.buildActivity(WorkspaceActivity.class, mainIntent).setup().get();
            // Idling lets the main screen start its lock.
            StartLauncher.idle();
            Intent lock = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(PasscodeCreateActivity.class.getName(), lock.getComponent().getClassName());

            PasscodeCreateActivity create = Robolectric.buildActivity(PasscodeCreateActivity.class, lock).setup().get();
            // The entry and the confirmation must match.
            create.passwordEntry.setText("739146");
            create.confirmPasscodeEntry.setText("739146");
            create.nextButton.performClick();
            // Finishing means the passcode was accepted and stored.
            assertTrue(create.isFinishing());

            // A fresh unlock screen with no intent checks against the stored passcode. A value one
            // digit off is refused.
            PasscodeAuthenticateActivity unlock = Robolectric.buildActivity(PasscodeAuthenticateActivity.class).setup().get();
            assertTrue(unlock.checkPasscode("739146"));
            assertFalse(unlock.checkPasscode("739147"));
        } finally {
            portal.stop();
        }
    }
}
