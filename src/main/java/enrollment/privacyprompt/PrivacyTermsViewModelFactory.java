/*
 * Dagger factory that builds a PrivacyTermsViewModel from three providers. Each get() call takes a
 * fresh value from each provider and constructs a new view model. Because that constructor prompts
 * the privacy terms right away, creating a view model has a side effect.
 */
package enrollment.privacyprompt;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrivacyTermsViewModelFactory implements Factory<PrivacyTermsViewModel> {
    public final Provider<PrivacyTermsInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<AfwApp> afwAppProvider;

    public PrivacyTermsViewModelFactory(Provider<PrivacyTermsInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static PrivacyTermsViewModelFactory create(Provider<PrivacyTermsInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider) {
        return new PrivacyTermsViewModelFactory(interactorProvider, dispatcherProvider, afwAppProvider);
    }

    @Override
    public PrivacyTermsViewModel get() {
        // Each call builds a new view model, so calling get() twice runs promptPrivacyTerms twice.
        return new PrivacyTermsViewModel(this.interactorProvider.get(), this.dispatcherProvider.get(), this.afwAppProvider.get());
    }
}
