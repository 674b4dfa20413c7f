package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;

import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.workspace.WS1Application;
import com.lanrilor.workspace.ui.LoginActivity;
import com.lanrilor.workspace.ui.WorkspaceActivity;
import com.lanrilor.workspace.ui.passcode.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.connect.ConnectFragment;
import app.greenbox.storage.GarnetPrefs;

/** Job J1: from launch, with the real Application, StartupActivity routes to the screen that the state implies. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunRoutesToTheServerScreen() throws Exception {
        assertEquals(WS1Application.class, RuntimeEnvironment.getApplication().getClass());

        Activity shown = StartLauncher.launch();

        assertEquals(LoginActivity.class, shown.getClass());
        boolean serverScreen = false;
        for (Fragment fragment : shown.getFragmentManager().getFragments()) {
            serverScreen |= fragment instanceof ConnectFragment && fragment.isVisible();
        }
        assertTrue(serverScreen);
    }

    @Test
    public void aRegisteredStateRoutesToTheMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the registration state that sign-in stores, seeded through its store
        new GarnetPrefs(app).setRegistrationState(RegistrationState.GreenboxOnly);
        StartLauncher.signPackage(app);

        Robolectric.buildActivity(StartupActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        StartLauncher.idle();

        // (with no signed-in session the main screen then hands on to sign-in)
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(WorkspaceActivity.class.getName(), next.getComponent().getClassName());
    }
}
