/*
 * Dagger factory that builds a ValidateOnBehalfOfUserViewModel from three injected providers. Each
 * get() call asks every provider for a value and constructs a fresh view model, which then
 * registers its callback with the interactor it receives. create is a static shortcut to the
 * constructor.
 */
package enrollment.onbehalfof;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidateOnBehalfOfUserViewModelFactory
  implements Factory<ValidateOnBehalfOfUserViewModel>
{
  
  public final Provider<ValidateOnBehalfOfUserInteractor> interactorProvider;
  
  public final Provider<DispatcherProvider> dispatcherProviderProvider;
  
  public final Provider<AfwApp> afwAppProvider;
  
  public ValidateOnBehalfOfUserViewModelFactory(Provider<ValidateOnBehalfOfUserInteractor> interactorProvider, 
    Provider<DispatcherProvider> dispatcherProviderProvider,     Provider<AfwApp> afwAppProvider)
  {
    
    this.interactorProvider = interactorProvider;
    this.dispatcherProviderProvider = dispatcherProviderProvider;
    this.afwAppProvider = afwAppProvider;
  }
  
  @Override
  public ValidateOnBehalfOfUserViewModel get()
  {
    // Not cached: two get() calls give two view models, each built from whatever its providers
    // return at that time.
    return new ValidateOnBehalfOfUserViewModel(interactorProvider.get(), dispatcherProviderProvider.get(), afwAppProvider.get());
  }
  
  public static ValidateOnBehalfOfUserViewModelFactory create(Provider<ValidateOnBehalfOfUserInteractor> interactorProvider, 
    Provider<DispatcherProvider> dispatcherProviderProvider, 
    Provider<AfwApp> afwAppProvider)
  {
    return new ValidateOnBehalfOfUserViewModelFactory(interactorProvider, dispatcherProviderProvider, afwAppProvider);
  }
}
