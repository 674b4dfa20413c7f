/*
 * Dagger factory for CreateNewUserViewModel. create and the constructor only store the interactor,
 * dispatcher and app providers. Each get() resolves them and builds a new view model from their
 * values.
 */
package app.mdm.agent.enrollment.ui.steps.newuser;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.enrollment.ui.screens.createnewuser.CreateNewUserViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.enrollment.blocked.viewmodel.factory.CreateNewUserInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateNewUserViewModelFactory
        implements Factory<CreateNewUserViewModel> {

    public static CreateNewUserViewModelFactory create(final Provider<CreateNewUserInteractor> interactorProvider, final Provider<DispatcherProvider> dispatcherProvider, final Provider<AfwApp> afwAppProvider) {
        return new CreateNewUserViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider);
    }

    public final Provider<CreateNewUserInteractor> interactorProvider;

    public final Provider<DispatcherProvider> dispatcherProvider;

    public final Provider<AfwApp> afwAppProvider;

    public CreateNewUserViewModelFactory(Provider<CreateNewUserInteractor> interactorProvider,
            Provider<DispatcherProvider> dispatcherProvider,
            Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
    }

    @Override
    public CreateNewUserViewModel get() {
        // Calls each provider once per get(); the arguments go in the order interactor,
        // dispatcher, app, and every call builds a new view model.
        return new CreateNewUserViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get());
    }
}
