/*
 * Shared instance that reports wall-clock time in milliseconds since the Unix epoch.
 */
package app.init;

public class Clock {
    public static final Clock INSTANCE = new Clock();

    public long currentTime() {
        return System.currentTimeMillis();
    }
}
