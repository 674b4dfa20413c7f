/*
 * Member-injection helpers that assign a view-model factory and a ConfigurationManager straight
 * into a BaseHubFragment's fields; each call replaces whatever the field held.
 */
package enrollment.ui.hub;

import androidx.lifecycle.ViewModelProvider;

import app.config.ConfigurationManager;

import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment;


public final class BaseHubFragmentInjector {
    public static void injectViewModelFactory(BaseHubFragment baseHubFragment, ViewModelProvider.Factory viewModelFactory) {
        baseHubFragment.viewModelFactory = viewModelFactory;
    }

    public static void injectConfigurationManager(BaseHubFragment baseHubFragment, ConfigurationManager configurationManager) {
        baseHubFragment.configurationManager = configurationManager;
    }
}
