package app.core.agent.enrollment.ui.screens.confirmonbehalfofuser;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import enrollment.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserInteractor;
import enrollment.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserViewModel;

import javax.inject.Provider;

/** Dagger factory: a new ConfirmOnBehalfOfUserViewModel on every get(). */
public final class ConfirmOnBehalfOfUserViewModelFactory implements Factory<ConfirmOnBehalfOfUserViewModel> {

    public final Provider<ConfirmOnBehalfOfUserInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<AfwApp> afwAppProvider;

    /**
     * Only the providers are kept; nothing is resolved until get() runs.
     */
    public ConfirmOnBehalfOfUserViewModelFactory(Provider<ConfirmOnBehalfOfUserInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
    }

    /**
     * Gives the same result as calling the constructor.
     */
    public static ConfirmOnBehalfOfUserViewModelFactory create(Provider<ConfirmOnBehalfOfUserInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider) {
        return new ConfirmOnBehalfOfUserViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider);
    }

    @Override
    public ConfirmOnBehalfOfUserViewModel get() {
        // Every get() asks all three providers again and builds a new view model. Nothing is
        // cached, so two calls give two view models, though they may share provider-scoped
        // instances.
        return new ConfirmOnBehalfOfUserViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get());
    }
}
