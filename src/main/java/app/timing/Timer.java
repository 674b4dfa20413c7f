package app.timing;

public class Timer
{

  /**
   * Start timstamp. "-1" means timer is not started yet.
   */
  public long startTime = -1;

  /**
   * Elapsed time.
   */
  public long elapsed = 0;

  /**
   * True while the timer is not counting; cleared by start().
   */
  public boolean running = true;

  /**
   * get elapsed time in millisecond.
   * @return
   */
  public long getElapsed()
  {
    if (running)
    {
      return elapsed;
    }
    // Adds the time since startTime and restarts from now, so the next call does not count it
    // twice.
    elapsed += System.currentTimeMillis() - startTime;
    startTime = System.currentTimeMillis();
    return elapsed;
  }

  /**
   * Start timer.
   */
  public void start()
  {
    // A timer that is already counting ignores start(), and startTime is left unchanged.
    if (!running)
    {
      return;
    }
    startTime = System.currentTimeMillis();
    running = false;
  }

  /**
   * stop timer, and return elapsed time since first start.
   * @return  elapsed time.
   */
  public long stop()
  {
    if (running)
    {
      return elapsed;
    }
    running = true;
    // Accumulates across cycles: start, 100 ms, stop gives 100; start, 50 ms, stop gives 150.
    elapsed += System.currentTimeMillis() - startTime;
    return elapsed;
  }
}
