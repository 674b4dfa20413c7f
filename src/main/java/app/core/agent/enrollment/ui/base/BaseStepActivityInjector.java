package app.core.agent.enrollment.ui.base;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubActivity;

import dagger.android.DispatchingAndroidInjector;

/**
 * Field injection of the enrollment host activities (their base BaseHubActivity), as the
 * enrollment component calls it.
 */
public final class BaseStepActivityInjector {
    private BaseStepActivityInjector() {
    }

    /**
     * The dagger.android dispatcher through which this activity's fragments get their own
     * injection.
     */
    public static void injectFragmentInjector(BaseHubActivity activity, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        activity.fragmentInjector = fragmentInjector;
    }

    /**
     * A plain field write like the one above; calling again replaces the factory the activity
     * builds view models with.
     */
    public static void injectViewModelFactory(BaseHubActivity activity, ViewModelProvider.Factory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
