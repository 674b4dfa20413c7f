/*
 * Builds ValidateDeviceDetailsViewModel instances for Dagger. create or the constructor stores
 * three Providers, and each get() pulls an interactor, a dispatcher provider and an AfwApp from
 * them and passes them to the view-model constructor. Whether those objects are new or shared
 * depends on the providers' bindings, not on this class.
 */
package app.enroll.validatedevice;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ValidateDeviceDetailsViewModel_Factory implements Factory<ValidateDeviceDetailsViewModel> {
  public final Provider<ValidateDeviceDetailsInteractor> interactorProvider;

  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<AfwApp> afwAppProvider;

  public ValidateDeviceDetailsViewModel_Factory(
      Provider<ValidateDeviceDetailsInteractor> interactorProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<AfwApp> afwAppProvider) {
    this.interactorProvider = interactorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.afwAppProvider = afwAppProvider;
  }

  @Override
  public ValidateDeviceDetailsViewModel get() {
    // Every call creates a new view model, so its constructor logic, including callback
    // registration and initialiseData, runs again each time.
    return new ValidateDeviceDetailsViewModel(interactorProvider.get(), dispatcherProvider.get(), afwAppProvider.get());
  }

  public static ValidateDeviceDetailsViewModel_Factory create(
      Provider<ValidateDeviceDetailsInteractor> interactorProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<AfwApp> afwAppProvider) {
    return new ValidateDeviceDetailsViewModel_Factory(interactorProvider, dispatcherProvider, afwAppProvider);
  }
}
