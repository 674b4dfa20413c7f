/*
 * Tracks the latest user interaction time in memory, seeded from stored preferences, and persists
 * it at most once per 30 seconds.
 */
package app.passcode.lock;

import android.content.Context;

public class InteractionTracker {
    public final PasscodePreferences store;

    public long lastActivityTime;
    public long lastWriteTime;

    public InteractionTracker(Context context) {
        store = new PasscodePreferences(context);
        lastActivityTime = store.getLastWorkspaceActivityTime();
    }

    public void reset() {
        lastActivityTime = 0;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public void recordActivity() {
        long now = System.currentTimeMillis();
        long timeSinceLastWrite = now - lastWriteTime;
        // Example: a call at 20 s after the last write updates only memory, while one at 31 s
        // writes to the store again.
        if(timeSinceLastWrite > 30000) {
            store.setLastActivityTime(now);
            lastWriteTime = now;
        }
        lastActivityTime = now;
    }
}
