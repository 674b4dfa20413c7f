package app.timing;

import android.text.TextUtils;

import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

public final class TimerManager
{

  public static TimerManager instance;

  public Map<String, Timer> timers = new HashMap<String, Timer>();

  /**
   * Synchronized, so concurrent first calls create a single instance.
   */
  public static synchronized TimerManager getInstance()
  {
    if (instance == null)
    {
      instance = new TimerManager();
    }
    return instance;
  }

  /**
   * get timer by timerName
   * @param timerName
   * @return  Timer
   */
  public synchronized Timer getTimer(String timerName)
  {
    // An unknown name returns null; the timer must be created first.
    if (timers.containsKey(timerName))
    {
      return timers.get(timerName);
    }
    return null;
  }

  /**
   * create a new timer; an existing timer with the same name is replaced.
   * Returns null for an empty name.
   * @param timerName
   * @return
   */
  public synchronized Timer createTimer(String timerName)
  {
    // TextUtils.isEmpty is true for both null and "", so neither gets a timer.
    if (TextUtils.isEmpty(timerName))
    {
      return null;
    }
    if (timers.containsKey(timerName))
    {
      Logger2.warn("AWTimerManager", "Timer " + timerName + "already exists, reset it");
    }

    // Always a fresh timer, so the elapsed time of a replaced timer is lost.
    Timer timer = new Timer();
    timers.put(timerName, timer);

    return timer;
  }
}
