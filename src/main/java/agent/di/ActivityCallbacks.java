/*
 * Application-wide activity lifecycle listener that acts only when an activity is created. It
 * hands the activity to ApplicationViewInjector to be injected, then has the activity's fragment
 * manager watched so its fragments are injected too. Every other lifecycle callback does nothing.
 */
package agent.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;

public final class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Builds the application's injection component and registers these callbacks, so each
     * activity created from now on is injected.
     */
    public static void register(AfwApp afwApp) {
        ApplicationViewInjector.INSTANCE.initInjector(afwApp);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Fragment callbacks are registered at creation, so every fragment the activity creates
        // afterwards is reported.
        ApplicationViewInjector.INSTANCE.injectActivity(activity);
        ApplicationViewInjector.INSTANCE.handleFragmentActivityInjection(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
