package agent.di;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanrilor.afw.lib.AfwApp;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;

import app.credential.logging.Logger;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0007\u001a\u00020\u0006J\u0012\u0010\b\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0002J\u000e\u0010\f\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000eJ\u000e\u0010\u000f\u001a\u00020\t2\u0006\u0010\u0010\u001a\u00020\u0011J\u0012\u0010\u0012\u001a\u00020\t2\b\u0010\n\u001a\u0004\u0018\u00010\u000bH\u0002J\u0010\u0010\u0013\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000eH\u0002J\u0010\u0010\u0014\u001a\u00020\t2\u0006\u0010\u0015\u001a\u00020\u0016H\u0002J\u0010\u0010\u0017\u001a\u00020\t2\u0006\u0010\r\u001a\u00020\u000eH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0018"}, d2 = {"Lcom/lanrilor/agent/dagger/ApplicationInjector;", "", "()V", "TAG", "", "afwLibraryComponent", "Lcom/lanrilor/agent/dagger/AfwLibraryInjections;", "getAfwLibraryComponent", "handleFragmentActivityInjection", "", "activity", "Landroid/app/Activity;", "initInjector", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "inject", "injectable", "Lcom/lanrilor/agent/dagger/ClassInjectable;", "injectActivity", "injectApplicationComponent", "injectFragment", "fragment", "Landroidx/fragment/app/Fragment;", "registerToActivityLifecycleCallbacks", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class ApplicationViewInjector {
    public static AgentComponent afwLibraryComponent;
    public static final ApplicationViewInjector INSTANCE = new ApplicationViewInjector();
    private static final String TAG = "ApplicationViewInjector";

    public final void initInjector(AfwApp afwApp) {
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
        Intrinsics.throwUninitializedPropertyAccessException("afwLibraryComponent");
        throw null;
    }

    public final void registerToActivityLifecycleCallbacks(AfwApp afwApp) {
        Logger.log(TAG, "registerToActivityLifecycleCallbacks() ", null, 4, null);
        afwApp.registerActivityLifecycleCallbacks(new ActivityCallbacks());
    }

    public final void injectActivity(Activity activity) {
        Logger.log(TAG, "injectActivity() " + activity, null, 4, null);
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
        if (host instanceof HasAndroidInjector) {
            ((HasAndroidInjector) host).androidInjector().inject(fragment);
        }
    }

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
