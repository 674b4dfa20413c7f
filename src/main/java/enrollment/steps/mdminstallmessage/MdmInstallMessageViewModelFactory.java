/*
 * Dagger factory for MdmInstallMessageViewModel. The constructor and create keep providers for the
 * interactor, the dispatcher provider and AfwApp, and get builds a new view model from a value
 * taken from each. Building the view model registers its callback with the given interactor and
 * loads the message. So each get call does both of these to whichever interactor its provider
 * returns.
 */
package enrollment.steps.mdminstallmessage;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MdmInstallMessageViewModelFactory implements Factory<MdmInstallMessageViewModel> {
    public final Provider<MdmInstallMessageInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<AfwApp> afwAppProvider;

    public MdmInstallMessageViewModelFactory(Provider<MdmInstallMessageInteractor> interactorProvider,
                                             Provider<DispatcherProvider> dispatcherProvider,
                                             Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static MdmInstallMessageViewModelFactory create(Provider<MdmInstallMessageInteractor> interactorProvider,
                                                           Provider<DispatcherProvider> dispatcherProvider,
                                                           Provider<AfwApp> afwAppProvider) {
        return new MdmInstallMessageViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider);
    }

    @Override
    public MdmInstallMessageViewModel get() {
        // The arguments follow the view model constructor's order: interactor, dispatcher
        // provider, then AfwApp.
        return new MdmInstallMessageViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get());
    }
}
