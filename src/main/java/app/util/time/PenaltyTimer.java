package app.util.time;

/**
 * Converts a time span in milliseconds to minute and second remainder.
 */
public class PenaltyTimer {
  /**
   * Converts the milliseconds to minutes.
   * @param ms time span in milliseconds
   * @return milliseconds converted to minutes.
   */
  public static long toMinutes(long ms) {
    long minutes = ms / 60000;
    return minutes;
  }

  public static long toSecondsPart(long ms) {
    // Gives the seconds left after whole minutes. For example, 125000 ms gives 2 minutes and 5
    // seconds.
    return (ms % 60000) / 1000;
  }
}
