/*
 * Holds a fixed 2500 ms delay, or zero when the app reports itself debuggable.
 */
package d.a.e0.u.presenter;

import app.debug.AppDebugFlags;

public final class AttemptDelay {

    public static final long delayMs = AppDebugFlags.getDebuggable() ? 0 : 2500;

    public static final long getDelayMs() {
        return delayMs;
    }
}
