/*
 * Turns activity start and stop callbacks into app-level foreground and background analytics
 * events. Only onActivityStarted and onActivityStopped act: a start reports foreground once until
 * the flag clears, and a stop reports background only when the process no longer holds foreground
 * importance. The foreground flag is the shared state that limits each transition to one event.
 * The usage tracker is fetched from GreenboxClient on the first report. The instance has to be
 * registered as lifecycle callbacks on the Application for any of this to run.
 */
package app.analytics3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;

import app.sdkinfo.WsLog;


public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public Context context;
    /**
     * Starts false, so the first activity start after construction always reports foreground.
     */
    public boolean foreground;
    public UsageTracker usageTracker;
    public static final String TAG = ForegroundTracker.class.getName();

    public ForegroundTracker(Context context) {
        this.context = context;
    }

    public UsageTracker getUsageTracker() {
        // Looked up on first use and cached, so later reports reuse the same tracker.
        if(usageTracker == null) {
            usageTracker = GreenboxClient.instance(context).getUsageTracker();
        }
        return usageTracker;
    }

    public boolean isAppInForeground() {
        // getMyMemoryState fills the passed object with this process's current state, including
        // its importance.
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(processInfo);
        // The app counts as foreground while its own process holds foreground importance.
        return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public void onAppBackground() {
        // Both checks are needed: the flag alone would fire when one activity stops as another
        // starts, and the importance check alone would fire twice.
        if (foreground && !isAppInForeground()) {
            getUsageTracker().trackEvent(Analytics.Type.Event, "App Background", "App");
            foreground = false;
            WsLog.logVerbose(TAG, "App Background");
        }
    }

    public void onAppForeground() {
        // Repeated starts while already foreground, such as moving from one activity to another,
        // produce no extra event.
        if (!foreground) {
            getUsageTracker().trackEvent(Analytics.Type.Event, "App Foreground", "App");
            foreground = true;
            WsLog.logVerbose(TAG, "App Foreground");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        onAppForeground();
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        // Runs for every stopped activity; onAppBackground filters out stops that leave the app
        // visible.
        onAppBackground();
    }

}
