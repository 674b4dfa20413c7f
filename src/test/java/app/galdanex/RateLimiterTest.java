package app.galdanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The cloud-messaging client's retry policy (AwcmClient: 5 tries within 5 minutes). */
public class RateLimiterTest {

    @Test
    public void limitedOnceMaxCountRecordsFallInTheWindow() {
        // The limit is hit on the third record itself: 3 records within 60 seconds.
        RateLimiter limiter = new RateLimiter(3, 60_000L);
        limiter.record();
        limiter.record();
        assertFalse(limiter.isLimited());
        limiter.record();
        assertTrue(limiter.isLimited());
    }

    @Test
    public void aRecordAfterTheWindowStartsCountingAnew() throws InterruptedException {
        RateLimiter limiter = new RateLimiter(2, 50L);
        limiter.record();
        // The 120 ms sleep outlasts the 50 ms window, so the first record no longer counts and the
        // count is 1.
        Thread.sleep(120L);
        limiter.record();
        assertEquals(1, limiter.getCount());
        assertFalse(limiter.isLimited());
    }

    @Test
    public void blockHoldsUntilReset() {
        RateLimiter limiter = new RateLimiter(5, 60_000L);
        // A block limits at once, whatever the count. A later record does not lift it; only reset
        // does, and reset also zeroes the count.
        limiter.block();
        assertTrue(limiter.isLimited());
        limiter.record();
        limiter.reset();
        assertFalse(limiter.isLimited());
        assertEquals(0, limiter.getCount());
    }
}
