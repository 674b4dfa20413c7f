/*
 * Dagger factory that builds a new ValidateAuthenticationTokenViewModel on each get(), taking the
 * interactor, dispatcher provider and app object from their providers at that moment. create is a
 * static shortcut for the constructor.
 */
package enrollment.validateauthtoken;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidateAuthenticationTokenViewModelFactory implements Factory<ValidateAuthenticationTokenViewModel> {
    /**
     * Providers are stored and only resolved in get(), so nothing is built when the factory is
     * made.
     */
    public final Provider<ValidateAuthenticationTokenInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<AfwApp> afwAppProvider;

    public ValidateAuthenticationTokenViewModelFactory(Provider<ValidateAuthenticationTokenInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static ValidateAuthenticationTokenViewModelFactory create(Provider<ValidateAuthenticationTokenInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider) {
        return new ValidateAuthenticationTokenViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider);
    }

    @Override
    public ValidateAuthenticationTokenViewModel get() {
        // Each call resolves all three providers again, so whether the interactor is shared
        // depends on how its provider is scoped; the new ViewModel loads its initial data inside
        // its constructor.
        return new ValidateAuthenticationTokenViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get());
    }
}
