package app.core.agent.enrollment.ui.base;

import androidx.lifecycle.ViewModelProvider;

import com.lanrilor.agent.enrollmentv2.ui.base.BaseHubFragment;

import app.config.ConfigurationManager;

/**
 * Field injection of the enrollment step fragments (their base BaseHubFragment), as the enrollment
 * component calls it.
 */
public final class BaseStepFragmentInjector {
    private BaseStepFragmentInjector() {
    }

    /**
     * Plain field writes with no checks; a second call replaces the earlier value.
     */
    public static void injectViewModelFactory(BaseHubFragment fragment, ViewModelProvider.Factory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Stored as given, null included; the fragment holds this instance, not a copy.
     */
    public static void injectConfigurationManager(BaseHubFragment fragment, ConfigurationManager configurationManager) {
        fragment.configurationManager = configurationManager;
    }
}
