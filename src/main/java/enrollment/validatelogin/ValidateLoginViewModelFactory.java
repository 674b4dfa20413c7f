/*
 * Builds `ValidateLoginViewModel` for dependency injection. It holds one `javax.inject` provider
 * per constructor argument and resolves all four each time a view model is requested through `get`
 * or `createViewModel`. The static `create` method simply wraps the four providers in a new
 * factory.
 */
package enrollment.validatelogin;

import com.lanrilor.afw.lib.AfwApp;

import afw.account.BrandingHelper;
import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ValidateLoginViewModelFactory implements Factory {
    /**
     * These providers are kept, not resolved here, so values are fetched only when a view model is
     * built.
     */
    public final Provider<ValidateLoginInteractor> interactorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<BrandingHelper> brandingHelperProvider;
    public final Provider<AfwApp> afwAppProvider;

    public ValidateLoginViewModelFactory(Provider<ValidateLoginInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<BrandingHelper> brandingHelperProvider, Provider<AfwApp> afwAppProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.brandingHelperProvider = brandingHelperProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public ValidateLoginViewModel createViewModel() {
        // Every call asks each provider again and builds a new view model. Whether the interactor
        // or helper instances are shared depends on how the providers' bindings are scoped.
        return new ValidateLoginViewModel(interactorProvider.get(), dispatcherProvider.get(), brandingHelperProvider.get(), afwAppProvider.get());
    }

    @Override
    public Object get() {
        // Dagger's untyped entry point; it returns the same kind of object as `createViewModel`.
        return this.createViewModel();
    }

    /**
     * Equivalent to calling the constructor. No provider is resolved until a view model is
     * requested.
     */
    public static ValidateLoginViewModelFactory create(Provider<ValidateLoginInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<BrandingHelper> brandingHelperProvider, Provider<AfwApp> afwAppProvider) {
        return new ValidateLoginViewModelFactory(interactorProvider, dispatcherProvider, brandingHelperProvider, afwAppProvider);
    }
}
