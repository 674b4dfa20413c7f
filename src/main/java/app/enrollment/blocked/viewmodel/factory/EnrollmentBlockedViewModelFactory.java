/*
 * Dagger factory that builds a new EnrollmentBlockedViewModel on each get(). create and the
 * constructor only store the four providers; none of them is resolved until get() runs. The view
 * model then receives the interactor, dispatcher, app and device admin in that order.
 */
package app.enrollment.blocked.viewmodel.factory;

import com.lanrilor.afw.lib.AfwApp;

import app.deviceadmin.DeviceAdmin;
import app.enrollment.blocked.EnrollmentBlockedViewModel;
import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnrollmentBlockedViewModelFactory implements Factory<EnrollmentBlockedViewModel> {

    public static EnrollmentBlockedViewModelFactory create(Provider<EnrollmentBlockedInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProvider,
            Provider<AfwApp> afwAppProvider,
            Provider<DeviceAdmin> configProvider) {
        return new EnrollmentBlockedViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider, configProvider);
    }

    public final Provider<EnrollmentBlockedInteractor> interactorProvider;

    public final Provider<DispatcherProvider> dispatcherProvider;

    public final Provider<AfwApp> afwAppProvider;

    /**
     * Its value becomes the view model's fourth constructor argument.
     */
    public final Provider<DeviceAdmin> configProvider;

    public EnrollmentBlockedViewModelFactory(Provider<EnrollmentBlockedInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProvider,
            Provider<AfwApp> afwAppProvider,
            Provider<DeviceAdmin> configProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
        this.configProvider = configProvider;
    }

    @Override
    public EnrollmentBlockedViewModel get() {
        // Each provider is called once per get(); whether repeat calls return the same instances
        // depends on how each provider is bound.
        return new EnrollmentBlockedViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get(), configProvider.get());
    }
}
