package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Follows the process lifecycle: the app is active while any of its activities is started, and
 * the time it was last active is kept in preferences, so that an inactivity period spans process
 * restarts. Until the app has been active once, the time this tracker first ran counts.
 */
public class ApplicationLifecycleUtil implements LifecycleObserver {

    private static final String PREFS = "app_lifecycle";
    private static final String LAST_ACTIVE_TIME = "last_active_time";

    private final SharedPreferences prefs;
    /**
     * Written on the main thread and read from any thread.
     */
    private volatile boolean appActive;

    public ApplicationLifecycleUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Made on a worker thread, the observer is added later: until then the process's present state counts.
        appActive = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        // First run: the tracker's start counts as the last active time, so an inactivity period
        // never starts at 0.
        if (!prefs.contains(LAST_ACTIVE_TIME)) {
            markActive();
        }
        // The process lifecycle takes observers on the main thread only.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe();
        } else {
            new Handler(Looper.getMainLooper()).post(this::observe);
        }
    }

    private void observe() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        appActive = true;
        markActive();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        // The time is stored before the flag is cleared, so a reader that sees the flag false
        // finds the stop time: apply() updates the in-memory preferences at once.
        markActive();
        appActive = false;
    }

    private void markActive() {
        prefs.edit().putLong(LAST_ACTIVE_TIME, System.currentTimeMillis()).apply();
    }

    public boolean isAppActive() {
        return appActive;
    }

    /**
     * Now while the app is active; otherwise the moment it went to the background.
     */
    public long getLastActiveTime() {
        // While active, no stored time is read.
        return appActive ? System.currentTimeMillis() : prefs.getLong(LAST_ACTIVE_TIME, 0L);
    }
}
