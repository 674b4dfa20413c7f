package enrollment.ui;

import com.lanrilor.afw.lib.AfwApp;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new EnrollStepViewModel on each get(), pulling a fresh interactor and app context from
 * their providers at that moment.
 */
public final class EnrollStepViewModelFactory implements Factory<EnrollStepViewModel> {
    public final Provider<AfwApp> appContextProvider;
    public final Provider<EnrollStepInteractor> interactorProvider;

    public EnrollStepViewModelFactory(Provider<EnrollStepInteractor> injectionProvider, Provider<AfwApp> injectionProvider2) {
        this.interactorProvider = injectionProvider;
        this.appContextProvider = injectionProvider2;
    }

    public static EnrollStepViewModelFactory create(Provider<EnrollStepInteractor> injectionProvider, Provider<AfwApp> injectionProvider2) {
        return new EnrollStepViewModelFactory(injectionProvider, injectionProvider2);
    }

    @Override
    public EnrollStepViewModel get() {
        // The interactor is fetched first; the view model constructor registers its callback on it
        // and shows view type 15 straight away.
        EnrollStepInteractor enrollStepInteractor = this.interactorProvider.get();
        AfwApp afwApp = this.appContextProvider.get();
        return new EnrollStepViewModel(enrollStepInteractor, afwApp);
    }
}
