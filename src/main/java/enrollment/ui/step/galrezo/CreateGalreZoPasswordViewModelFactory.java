/*
 * Dagger factory that builds a new CreateGalreZoPasswordViewModel on each get. It holds providers
 * for the interactor factory, the dispatcher provider and AfwApp and resolves them only when get
 * is called. The view model then obtains its own interactor from the interactor factory.
 */
package enrollment.ui.step.galrezo;

import app.core.agent.utility.DispatcherProvider;

import com.lanrilor.afw.lib.AfwApp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGalreZoPasswordViewModelFactory implements Factory<CreateGalreZoPasswordViewModel> {

    public final Provider<CreateGalreZoPasswordInteractorFactory> interactorFactoryProvider;

    public final Provider<DispatcherProvider> dispatcherProviderProvider;

    public final Provider<AfwApp> afwAppProvider;

    public CreateGalreZoPasswordViewModelFactory(Provider<CreateGalreZoPasswordInteractorFactory> interactorFactoryProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<AfwApp> afwAppProvider) {
        this.interactorFactoryProvider = interactorFactoryProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.afwAppProvider = afwAppProvider;
    }

    /**
     * Static entry point equivalent to the constructor; it stores the providers without resolving
     * them.
     */
    public static CreateGalreZoPasswordViewModelFactory create(Provider<CreateGalreZoPasswordInteractorFactory> interactorFactoryProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<AfwApp> afwAppProvider) {
        return new CreateGalreZoPasswordViewModelFactory(interactorFactoryProvider, dispatcherProviderProvider, afwAppProvider);
    }

    /**
     * Each call resolves all three providers and returns a new view model, so whether the inputs
     * are shared depends on how those providers are bound.
     */
    @Override
    public CreateGalreZoPasswordViewModel get() {
        return new CreateGalreZoPasswordViewModel((CreateGalreZoPasswordInteractorFactory) this.interactorFactoryProvider.get(), (DispatcherProvider) this.dispatcherProviderProvider.get(), (AfwApp) this.afwAppProvider.get());
    }
}
