/*
 * Member-injection helpers that set a BaseHubActivity's fragment injector and view-model factory
 * by direct field assignment, so those fields must be visible from this package.
 */
package enrollment.ui.hub;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubActivity;

import dagger.android.DispatchingAndroidInjector;


public final class BaseHubActivityInjector {
    public static void injectFragmentInjector(BaseHubActivity baseHubActivity, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        baseHubActivity.fragmentInjector = fragmentInjector;
    }

    public static void injectViewModelFactory(BaseHubActivity baseHubActivity, ViewModelProvider.Factory viewModelFactory) {
        baseHubActivity.viewModelFactory = viewModelFactory;
    }
}
