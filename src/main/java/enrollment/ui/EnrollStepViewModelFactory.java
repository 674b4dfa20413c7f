/*
 * Dagger factory that builds an EnrollStepViewModel from an interactor and an AfwApp taken from
 * two providers.
 */
package enrollment.ui;

import com.lanrilor.afw.lib.AfwApp;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnrollStepViewModelFactory implements Factory<EnrollStepViewModel> {
    public final Provider<AfwApp> appContextProvider;
    public final Provider<EnrollStepInteractor> interactorProvider;

    public EnrollStepViewModelFactory(Provider<EnrollStepInteractor> interactorProvider, Provider<AfwApp> appContextProvider) {
        this.interactorProvider = interactorProvider;
        this.appContextProvider = appContextProvider;
    }

    public static EnrollStepViewModelFactory create(Provider<EnrollStepInteractor> interactorProvider, Provider<AfwApp> appContextProvider) {
        return new EnrollStepViewModelFactory(interactorProvider, appContextProvider);
    }

    @Override
    public EnrollStepViewModel get() {
        // Both providers are read on every get(), so each call builds a new view model, and that
        // view model registers its own callback on the interactor it receives.
        EnrollStepInteractor enrollStepInteractor = this.interactorProvider.get();
        AfwApp afwApp = this.appContextProvider.get();
        return new EnrollStepViewModel(enrollStepInteractor, afwApp);
    }
}
