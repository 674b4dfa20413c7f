package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A timed log collection request (the console's log command) outlives the process: what save()
 * stores is what a restart reads back, and it runs only for its duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogRequestTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aSavedTimedRequestIsReadBackAndRunsForItsDurationOnly() {
        // A new LogRequest reads back what the last save stored; restored below depends on that.
        LogRequest request = new LogRequest(context);
        request.setStatus(2);
        request.setLogLevel(5);
        request.setLogDuration(600);
        request.setUploadToConsole(true);
        request.setStartLoggingTime(System.currentTimeMillis());
        request.save();

        LogRequest restored = new LogRequest(context);
        assertEquals(2, restored.getStatus());
        assertEquals(5, restored.getLogLevel());
        assertEquals(600, restored.getLogDuration());
        assertTrue(restored.getUploadToConsole());
        // Started now with a 600 s duration, so it has not expired yet.
        assertFalse(restored.isExpired());

        // Moving the start back 601 000 ms, one second past the 600 s duration, makes it expired;
        // the duration counts seconds, the start milliseconds.
        restored.setStartLoggingTime(System.currentTimeMillis() - 601_000L);
        assertTrue(restored.isExpired());
    }

    @Test
    public void aSingleShotRequestIsNeverPending() {
        LogRequest request = new LogRequest(context);
        request.setStatus(1);
        request.setLogDuration(600);
        request.setStartLoggingTime(System.currentTimeMillis());
        // Status 1 is expired at once, even with a 600 s duration and a start of now.
        assertTrue(request.isExpired());
    }
}
