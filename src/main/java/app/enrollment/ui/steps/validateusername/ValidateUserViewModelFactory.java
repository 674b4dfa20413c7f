/*
 * Dagger factory that builds a ValidateUserViewModel from three providers; create only wraps the
 * constructor, and each get() call asks every provider for a value and constructs a new view
 * model, which then registers its callback on the interactor it was given.
 */
package app.enrollment.ui.steps.validateusername;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ValidateUserViewModelFactory implements Factory<ValidateUserViewModel> {
    /**
     * Held unresolved so each get() fetches values only when a view model is built.
     */
    public final Provider<ValidateUserInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProviderProvider;
    public final Provider<AfwApp> afwAppProvider;

    public ValidateUserViewModelFactory(Provider<ValidateUserInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider,
            Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static ValidateUserViewModelFactory create(
        Provider<ValidateUserInteractor> interactorProvider,
        Provider<DispatcherProvider> dispatcherProviderProvider,
        Provider<AfwApp> afwAppProvider) {
        return new ValidateUserViewModelFactory(
        interactorProvider, dispatcherProviderProvider, afwAppProvider);
    }

    @Override
    public ValidateUserViewModel get() {
        return new ValidateUserViewModel(interactorProvider.get(), dispatcherProviderProvider.get(), afwAppProvider.get());
    }
}
