package host;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.workspace.ui.WorkspaceActivity;
import com.lanrilor.workspace.ui.passcode.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.greenbox.storage.GarnetPrefs;

/** Job J1 (its own class, so its own process: see src/test/from-start.txt): a registered state routes to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredStartTest {

    @Test
    public void aRegisteredStateRoutesToTheMainScreen() throws Exception {
        // The state is seeded before the process starts, as it would already be stored from an
        // earlier sign-in.
        Application app = RuntimeEnvironment.getApplication();
        // the registration state that sign-in stores, seeded through its store
        new GarnetPrefs(app).setRegistrationState(RegistrationState.GreenboxOnly);
        // Sets the signer and creates the providers before any activity starts, as a real process
        // start does.
        StartLauncher.startProcess(app);

        // Starts the activity from the launch intent, as the launcher would.
        Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Gives background work time to post the start of the next activity.
        StartLauncher.idle();

        // (with no signed-in session the main screen then hands on to sign-in)
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        // Only the first activity started after startup is checked.
        assertEquals(WorkspaceActivity.class.getName(), next.getComponent().getClassName());
    }
}
