/*
 * Dagger factory that builds a new EulaAcceptanceViewModel on each get() from three stored
 * providers. The providers are only stored by create and the constructor and are resolved when
 * get() runs.
 */
package app.enrollment.eula;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EulaAcceptanceViewModelFactory implements Factory<EulaAcceptanceViewModel> {

    public static EulaAcceptanceViewModelFactory create(Provider<EulaAcceptanceInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProvider,
            Provider<AfwApp> afwAppProvider) {
        return new EulaAcceptanceViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider);
    }

    public final Provider<EulaAcceptanceInteractor> interactorProvider;

    public final Provider<DispatcherProvider> dispatcherProvider;

    public final Provider<AfwApp> afwAppProvider;

    public EulaAcceptanceViewModelFactory(Provider<EulaAcceptanceInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProvider,
            Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
    }

    @Override
    public EulaAcceptanceViewModel get() {
        // Calls each provider once per get(); the arguments go in the order interactor,
        // dispatcher, app.
        return new EulaAcceptanceViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get());
    }
}
