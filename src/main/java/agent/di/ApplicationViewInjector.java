/*
 * Keeps the one application-wide Dagger component and wires injection into the activity and
 * fragment lifecycle. initInjector runs first: it builds the component from the app and registers
 * ActivityCallbacks. From then on, each created activity and each fragment of a FragmentActivity
 * is injected when it carries InjectableMarker and an injector is found. Objects outside that
 * lifecycle call inject to receive the stored component.
 */
package agent.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanrilor.afw.lib.AfwApp;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

import app.credential.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

public final class ApplicationViewInjector {
    /**
     * Null until injectApplicationComponent runs; getAfwLibraryComponent and inject throw instead
     * of returning or passing null.
     */
    public static AgentComponent afwLibraryComponent;
    public static final ApplicationViewInjector INSTANCE = new ApplicationViewInjector();
    private static final String TAG = "ApplicationViewInjector";

    public final void initInjector(AfwApp afwApp) {
        // Building first means the component is stored before any activity creation can reach the
        // callbacks.
        injectApplicationComponent(afwApp);
        registerToActivityLifecycleCallbacks(afwApp);
    }

    public final void injectApplicationComponent(AfwApp afwApp) {
        AgentComponent afwLibraryInjections = afwApp.buildComponent();
        afwLibraryComponent = afwLibraryInjections;
    }

    public final AgentComponent getAfwLibraryComponent() {
        AgentComponent agentComponent = afwLibraryComponent;
        if (agentComponent != null) {
            return agentComponent;
        }
        // The call throws the uninitialized-property exception itself, so the throw null below is
        // never reached.
        Intrinsics.throwUninitializedPropertyAccessException("afwLibraryComponent");
        throw null;
    }

    public final void registerToActivityLifecycleCallbacks(AfwApp afwApp) {
        Logger.log(TAG, "registerToActivityLifecycleCallbacks() ", null, 4, null);
        afwApp.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    public final void injectActivity(Activity activity) {
        Logger.log(TAG, "injectActivity() " + activity, null, 4, null);
        // Both checks must pass; an activity with only one of them is skipped without error.
        if ((activity instanceof HasAndroidInjector) && (activity instanceof InjectableMarker)) {
            Logger.log(TAG, "injectActivity() injecting activity ", null, 4, null);
            AndroidInjection.inject(activity);
        }
    }

    public final void handleFragmentActivityInjection(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            Logger.log(TAG, "handleFragmentActivityInjection() not a fragment activity so returning...", null, 4, null);
            return;
        }
        Logger.log(TAG, "handleFragmentActivityInjection() checking for  activity current fragment  ", null, 4, null);
        FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        // The true flag makes the callbacks recursive, so fragments nested inside other fragments
        // are reported as well.
        supportFragmentManager.registerFragmentLifecycleCallbacks(new FragmentCallbacks(), true);
    }

    public final void injectFragment(Fragment fragment) {
        Logger.log(TAG, "injectFragment() fragment creation  " + fragment + " ", null, 4, null);
        if (!(fragment instanceof InjectableMarker)) {
            Logger.log(TAG, "injectFragment() fragment is not injectable. So returning!! ", null, 4, null);
            return;
        }
        Logger.log(TAG, "injectFragment() injecting fragment ", null, 4, null);
        // The host activity's injector serves its fragments.
        Activity host = fragment.getActivity();
        // With no host, or a host lacking an injector, the fragment is left uninjected without
        // error.
        if (host instanceof HasAndroidInjector) {
            ((HasAndroidInjector) host).androidInjector().inject(fragment);
        }
    }

    /**
     * The object injects itself from the stored component; calling this before initInjector
     * throws.
     */
    public final void inject(ComponentInjectable componentInjectable) {
        Logger.log(TAG, "injecting  " + componentInjectable, null, 4, null);
        AgentComponent agentComponent = afwLibraryComponent;
        if (agentComponent != null) {
            componentInjectable.inject(agentComponent);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("afwLibraryComponent");
            throw null;
        }
    }
}
