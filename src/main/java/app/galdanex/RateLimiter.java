/*
 * Counts record() calls in a burst and reports through isLimited when the count reaches maxCount
 * or block() has been called. reset() clears both conditions.
 */
package app.galdanex;

import java.util.Date;
import java.util.Vector;

public final class RateLimiter {

    public final int maxCount;
    public final long windowMillis;
    public final Vector<Long> timestamps;
    public boolean blocked ;

    public RateLimiter(int maxCount, long windowMillis) {
        this.maxCount = maxCount;
        this.windowMillis = windowMillis;
        this.timestamps = new Vector<>();
    }

    public final void block() {
        this.blocked = true;
    }

    public final int getCount() {
        return this.timestamps.size();
    }

    /**
     * The count restarts only when the gap since the latest record exceeds windowMillis, so
     * closely spaced records keep adding up. With a 1000 ms window, records at 0, 800 and 1600
     * give a count of 3, and a record at 2700 clears them for a count of 1.
     */
    public final void record() {
        long currentTime = (new Date()).getTime();
        if (this.timestamps.size() > 0) {
            long lastTime = this.timestamps.lastElement();
            // Start counting anew once the last record is older than the window
            if (currentTime - lastTime > this.windowMillis) {
                this.timestamps.clear();
            }
        }

        this.timestamps.add(Long.valueOf(currentTime));
    }

    public final void reset() {
        this.timestamps.clear();
        this.blocked = false;
    }

    /**
     * With maxCount 3, the third record makes this true. A block stays in force until reset.
     */
    public final boolean isLimited() {
        return this.blocked || this.timestamps.size() >= this.maxCount;
    }
}
