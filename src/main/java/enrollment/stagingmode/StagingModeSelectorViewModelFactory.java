/*
 * Builds StagingModeSelectorViewModel instances for dependency injection from three Providers.
 * Each get() call makes a new view model, taking one value from each provider. Whether the
 * interactor is shared between view models depends on what its provider returns. create is a
 * static shorthand for the constructor.
 */
package enrollment.stagingmode;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class StagingModeSelectorViewModelFactory implements Factory<StagingModeSelectorViewModel> {
    public final Provider<StagingModeSelectorInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProviderProvider;
    public final Provider<AfwApp> afwAppProvider;

    public StagingModeSelectorViewModelFactory(Provider<StagingModeSelectorInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static StagingModeSelectorViewModelFactory create(Provider<StagingModeSelectorInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<AfwApp> afwAppProvider) {
        return new StagingModeSelectorViewModelFactory(interactorProvider, dispatcherProviderProvider, afwAppProvider);
    }

    @Override
    public StagingModeSelectorViewModel get() {
        // The interactor is requested first, then the dispatcher provider, then the app object,
        // matching the view model constructor's parameter order.
        return new StagingModeSelectorViewModel(interactorProvider.get(), dispatcherProviderProvider.get(), afwAppProvider.get());
    }
}
