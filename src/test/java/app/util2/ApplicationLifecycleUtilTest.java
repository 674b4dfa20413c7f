package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app-inactivity compliance check reads when the app was last in use, across process restarts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApplicationLifecycleUtilTest {

    @Test
    public void theTimeTheAppWentToTheBackgroundOutlivesTheProcess() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationLifecycleUtil lifecycle = new ApplicationLifecycleUtil(context);
        lifecycle.onForeground();
        assertTrue(lifecycle.isAppActive());
        lifecycle.onBackground();
        // The time is recorded at onBackground.
        long wentAway = lifecycle.getLastActiveTime();
        assertFalse(lifecycle.isAppActive());

        // The sleep ensures a clock read now would differ from wentAway, so the equality below
        // proves that the stored time was loaded.
        Thread.sleep(5);
        // A new instance on the same context stands for a restarted process: active state and time
        // come from storage.
        ApplicationLifecycleUtil afterRestart = new ApplicationLifecycleUtil(context);

        assertFalse(afterRestart.isAppActive());
        assertEquals(wentAway, afterRestart.getLastActiveTime());
    }

    @Test
    public void whileActiveTheAppCountsAsInUseNow() throws InterruptedException {
        ApplicationLifecycleUtil lifecycle = new ApplicationLifecycleUtil(RuntimeEnvironment.getApplication());
        // This is read before the app has ever been in the foreground.
        long first = lifecycle.getLastActiveTime();
        lifecycle.onForeground();
        Thread.sleep(5);
        // While the app is active, getLastActiveTime reports the current time, which is later than
        // first after the 5 ms sleep.
        assertTrue(lifecycle.getLastActiveTime() > first);
    }
}
