/*
 * Dagger factory for ValidateLoginVidmViewModel, built from an interactor provider, a dispatcher
 * provider and an app provider. Because the view model starts authentication in its constructor,
 * every get() call both builds a new instance and starts a VIDM sign-in. create only wraps the
 * constructor.
 */
package enrollment.vidm.login;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidateLoginVidmViewModelFactory
  implements Factory<ValidateLoginVidmViewModel>
{
  
  public final Provider<ValidateLoginVidmInteractor> interactorProvider;
  
  public final Provider<DispatcherProvider> dispatcherProviderProvider;
  
  public final Provider<AfwApp> afwAppProvider;
  
  public ValidateLoginVidmViewModelFactory(Provider<ValidateLoginVidmInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProviderProvider, 
    Provider<AfwApp> afwAppProvider)
  {
    
    this.interactorProvider = interactorProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.afwAppProvider = afwAppProvider;
  }
  
  @Override
  public ValidateLoginVidmViewModel get()
  {
    // Each provider is queried once per call, in argument order, and the result is never cached.
    return new ValidateLoginVidmViewModel(this.interactorProvider.get(), this.dispatcherProviderProvider.get(), this.afwAppProvider.get());
  }
  
  public static ValidateLoginVidmViewModelFactory create(Provider<ValidateLoginVidmInteractor> interactorProvider, Provider<DispatcherProvider> dispatcherProviderProvider, 
    Provider<AfwApp> afwAppProvider)
  {
    
    return new ValidateLoginVidmViewModelFactory(interactorProvider, dispatcherProviderProvider, afwAppProvider);
  }
  
}
