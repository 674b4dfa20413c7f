/*
 * Stores the given Dagger dispatching injector on the application's activityInjector field,
 * replacing any earlier value.
 */
package d.a.activation;

import android.app.Activity;

import com.lanrilor.afw.lib.AfwApp;

import dagger.android.DispatchingAndroidInjector;

/**
 * Injects the activity injector into {@link AfwApp}.
 */
public final class AppInjector {

    public static void injectActivityInjector(AfwApp app, DispatchingAndroidInjector<Activity> dispatchingAndroidInjector) {
        app.activityInjector = dispatchingAndroidInjector;
    }
}
