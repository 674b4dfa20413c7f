/*
 * Dagger factory that produces SamlAuthViewModel instances despite its name, not interactors. It
 * stores five providers and takes a new value from each one on every get() call. create is a
 * static shortcut for the constructor with the same parameter order.
 */
package enrollment.saml;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SamlAuthInteractorFactory implements Factory<SamlAuthViewModel> {
    public final Provider<AfwApp> afwAppProvider;
    public final Provider<CookieManager> cookieManagerProvider;
    public final Provider<CookieSyncManager> cookieSyncManagerProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;
    public final Provider<SamlAuthInteractor> interactorProvider;

    public SamlAuthInteractorFactory(Provider<SamlAuthInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider, Provider<CookieManager> cookieManagerProvider, Provider<CookieSyncManager> cookieSyncManagerProvider) {
        this.interactorProvider = interactorProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.afwAppProvider = afwAppProvider;
        this.cookieManagerProvider = cookieManagerProvider;
        this.cookieSyncManagerProvider = cookieSyncManagerProvider;
    }

    public static SamlAuthInteractorFactory create(Provider<SamlAuthInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProvider, Provider<AfwApp> afwAppProvider, Provider<CookieManager> cookieManagerProvider,
            Provider<CookieSyncManager> cookieSyncManagerProvider) {
        return new SamlAuthInteractorFactory(interactorProvider, dispatcherProvider, afwAppProvider, cookieManagerProvider, cookieSyncManagerProvider);
    }

    @Override
    public SamlAuthViewModel get() {
        // Arguments go in the order the view model constructor takes them: interactor, dispatcher,
        // app, cookie manager, cookie sync manager. Every call builds a new view model from
        // freshly provided values.
        return new SamlAuthViewModel(this.interactorProvider.get(), this.dispatcherProvider.get(), this.afwAppProvider.get(), this.cookieManagerProvider.get(), this.cookieSyncManagerProvider.get());
    }
}
