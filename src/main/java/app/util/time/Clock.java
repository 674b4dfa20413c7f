package app.util.time;

/**
 * Time source behind an interface; SystemClock2 supplies the device wall clock.
 */
public interface Clock {
  /** Returns the current time in milliseconds since January 1, 1970. */
  long now();
}
