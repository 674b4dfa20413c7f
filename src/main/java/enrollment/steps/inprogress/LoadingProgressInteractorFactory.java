/*
 * Builds a LoadingProgressViewModel for Dagger from four providers: one each for the interactor,
 * the dispatcher provider, AfwApp and DeviceAdmin. The constructor and the static create method
 * only keep the providers. Each get call then asks every provider for a value and passes the
 * values to a new view model.
 */
package enrollment.steps.inprogress;

import com.lanrilor.afw.lib.AfwApp;

import app.deviceadmin.DeviceAdmin;
import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadingProgressInteractorFactory implements Factory<LoadingProgressViewModel> {
    public final Provider<LoadingProgressInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<AfwApp> afwAppProvider;
    public final Provider<DeviceAdmin> settingsProvider;

    public LoadingProgressInteractorFactory(Provider<LoadingProgressInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider, Provider<DeviceAdmin> settingsProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
        this.settingsProvider = settingsProvider;
    }

    public static LoadingProgressInteractorFactory create(Provider<LoadingProgressInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider, Provider<DeviceAdmin> settingsProvider) {
        return new LoadingProgressInteractorFactory(interactorProvider, dispatcherProvider, afwAppProvider, settingsProvider);
    }

    @Override
    public LoadingProgressViewModel get() {
        // The arguments follow the view model constructor's order: interactor, dispatcher
        // provider, AfwApp, then the DeviceAdmin value last.
        return new LoadingProgressViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get(), settingsProvider.get());
    }
}
