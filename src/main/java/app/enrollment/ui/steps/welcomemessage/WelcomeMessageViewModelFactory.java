/*
 * Dagger factory that builds a WelcomeMessageViewModel from three providers; create only wraps the
 * constructor, and each get() call asks every provider for a value and constructs a new view
 * model, which registers its callback and loads the initial message at once.
 */
package app.enrollment.ui.steps.welcomemessage;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WelcomeMessageViewModelFactory implements Factory<WelcomeMessageViewModel> {
    /**
     * Held unresolved so values are fetched only when get() builds a view model.
     */
    public final Provider<WelcomeMessageInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProviderProvider;
    public final Provider<AfwApp> afwAppProvider;

    public WelcomeMessageViewModelFactory(Provider<WelcomeMessageInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider,
            Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static WelcomeMessageViewModelFactory create(
            Provider<WelcomeMessageInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProviderProvider,
            Provider<AfwApp> afwAppProvider) {
        return new WelcomeMessageViewModelFactory(
                interactorProvider, dispatcherProviderProvider, afwAppProvider);
    }

    @Override
    public WelcomeMessageViewModel get() {
        // The view model reads the interactor's data inside its constructor, so that read happens
        // here, during get().
        return new WelcomeMessageViewModel(interactorProvider.get(), dispatcherProviderProvider.get(), afwAppProvider.get());
    }
}
