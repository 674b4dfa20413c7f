package app.util.time;

/**
 * Clock which delegates to the system.
 */
public class SystemClock2 implements Clock {
  @Override public long now() {
    // This is wall-clock time, so it can jump when the device clock is changed.
    return System.currentTimeMillis();
  }
}
