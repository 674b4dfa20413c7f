package enrollment.ui.step.galrezo;

import app.config.ConfigurationManager;

import com.lanrilor.afw.lib.AfwApp;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new GalreZoEmailViewModel on each get(), so the email description reflects the
 * configuration at that call.
 */
public final class GalreZoEmailViewModelFactory implements Factory<GalreZoEmailViewModel> {
    public final Provider<AfwApp> afwAppProvider;
    public final Provider<ConfigurationManager> configurationManagerProvider;

    public GalreZoEmailViewModelFactory(Provider<AfwApp> afwAppProvider, Provider<ConfigurationManager> configurationManagerProvider) {
        this.afwAppProvider = afwAppProvider;
        this.configurationManagerProvider = configurationManagerProvider;
    }

    /**
     * Static entry point that only wraps the constructor; the providers are not read until get().
     */
    public static GalreZoEmailViewModelFactory create(Provider<AfwApp> afwAppProvider, Provider<ConfigurationManager> configurationManagerProvider) {
        return new GalreZoEmailViewModelFactory(afwAppProvider, configurationManagerProvider);
    }

    @Override
    public GalreZoEmailViewModel get() {
        // Both providers are queried on each call rather than stored as values, and the view
        // model's constructor reads the email address immediately.
        AfwApp afwApp = this.afwAppProvider.get();
        ConfigurationManager configurationManager = this.configurationManagerProvider.get();
        return new GalreZoEmailViewModel(afwApp, configurationManager);
    }
}
