package app.enrollment.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The auto-enrollment's prompts (J4: EULA, device details) wait on this latch while their screen
 * is up: the screen's answer reaches the waiting step, and a released latch is cleared for the next
 * prompt while a pending one is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnrollmentLatchTest {

    @Test
    public void screenAnswerReachesTheWaitingStepAndIsClearedForTheNextPrompt() throws Exception {
        EnrollmentLatch latch = new EnrollmentLatch();
        // A fresh latch has not been released, so tryReset refuses and leaves it as it is.
        assertFalse(latch.tryReset());

        // The screen thread sets success and result before signalling, so the waiter sees both
        // once await returns.
        Thread screen = new Thread(() -> {
            Bundle extra = new Bundle();
            extra.putString("assetTag", "A-17");
            latch.setSucceeded(true);
            latch.setResult(extra);
            latch.signal();
        });
        screen.start();
        // The wait is bounded at 5 seconds. The join ensures the thread has finished before the
        // checks run.
        latch.await(5, TimeUnit.SECONDS);
        screen.join();

        assertTrue(latch.isSucceeded());
        assertEquals("A-17", latch.getResult().getString("assetTag"));

        // Once released, tryReset succeeds and clears both success and result.
        assertTrue(latch.tryReset());
        assertFalse(latch.isSucceeded());
        assertNull(latch.getResult());
        // The reset latch is pending again, so await waits the full 50 ms instead of returning at
        // once.
        long start = System.nanoTime();
        latch.await(50, TimeUnit.MILLISECONDS);
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(50));
    }
}
