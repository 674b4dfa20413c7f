/*
 * Dagger factory: each get() pulls one value from each of its four providers, in constructor order
 * (interactor, dispatcher, AfwApp, ConfigurationManager), and builds a new
 * ValidateGroupIdViewModel. Whether those values are shared between calls depends on how the
 * providers are bound. create is a static shorthand for the constructor.
 */
package app.enrollment.validategroupid;

import com.lanrilor.afw.lib.AfwApp;

import app.config.ConfigurationManager;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ValidateGroupIdViewModel_Factory implements Factory<ValidateGroupIdViewModel> {
    public final Provider<AfwApp> afwAppProvider;
    public final Provider<ConfigurationManager> configurationManagerProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<ValidateGroupIdInteractor> interactorProvider;

    public ValidateGroupIdViewModel_Factory(Provider<ValidateGroupIdInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider, Provider<ConfigurationManager> configurationManagerProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
        this.configurationManagerProvider = configurationManagerProvider;
    }

    @Override
    public ValidateGroupIdViewModel get() {
        // Each call builds a fresh view model. Its constructor at once registers a callback on the
        // supplied interactor and loads initial data from it.
        return new ValidateGroupIdViewModel(this.interactorProvider.get(), this.dispatcherProvider.get(), this.afwAppProvider.get(), this.configurationManagerProvider.get());
    }

    /**
     * Equivalent to calling the constructor with the same four providers.
     */
    public static ValidateGroupIdViewModel_Factory create(Provider<ValidateGroupIdInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider, Provider<ConfigurationManager> configurationManagerProvider) {
        return new ValidateGroupIdViewModel_Factory(interactorProvider, dispatcherProvider, afwAppProvider, configurationManagerProvider);
    }
}
