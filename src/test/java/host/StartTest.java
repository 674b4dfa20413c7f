package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;

import com.lanrilor.workspace.WS1Application;
import com.lanrilor.workspace.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.connect.ConnectFragment;

/** Job J1: from launch, with the real Application, StartupActivity routes to the screen that the state implies. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunRoutesToTheServerScreen() throws Exception {
        // Fails early if Robolectric runs with another Application class, since the routing is
        // meant to start from the real one.
        assertEquals(WS1Application.class, RuntimeEnvironment.getApplication().getClass());

        Activity shown = StartLauncher.launch();

        assertEquals(LoginActivity.class, shown.getClass());
        // Only a visible ConnectFragment counts; one that is added but hidden leaves this false.
        boolean serverScreen = false;
        for (Fragment fragment : shown.getFragmentManager().getFragments()) {
            serverScreen |= fragment instanceof ConnectFragment && fragment.isVisible();
        }
        assertTrue(serverScreen);
    }
}
