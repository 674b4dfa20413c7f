/*
 * Supplies a ValidateLoginVidmInteractor by passing an IEnrollmentProcessor, an AfwApp, a
 * VidmLoginCredentials and a DispatcherProvider to EnrollmentModule2.provideVidmLoginInteractor.
 * The providers are stored at construction and resolved anew on each get(). The static
 * provideVidmPresenter wraps the module call in a null check and can be called without an
 * instance.
 */
package app.enrollment.di;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.VidmLoginCredentials;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.vidm.login.ValidateLoginVidmInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideVidmPresenterFactory implements Factory<ValidateLoginVidmInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  /**
   * Supplies the AfwApp passed to the module as its second argument.
   */
  public final Provider<AfwApp> appProvider;

  /**
   * Supplies the VidmLoginCredentials passed to the module as its third argument.
   */
  public final Provider<VidmLoginCredentials> storeProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideVidmPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<AfwApp> appProvider,
      Provider<VidmLoginCredentials> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
    this.storeProvider = storeProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public ValidateLoginVidmInteractor get() {
    // Resolves processor, AfwApp, credentials and dispatcher in that order, once per call.
    return provideVidmPresenter(
        module, settingsProvider.get(), appProvider.get(), storeProvider.get(), deviceProvider.get());
  }

  public static ProvideVidmPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<AfwApp> appProvider,
      Provider<VidmLoginCredentials> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideVidmPresenterFactory(
        module, settingsProvider, appProvider, storeProvider, deviceProvider);
  }

  public static ValidateLoginVidmInteractor provideVidmPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      AfwApp afwApp,
      VidmLoginCredentials enrollmentCredentialsRequest,
      DispatcherProvider schedulerProvider) {
    // A null from provideVidmLoginInteractor raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideVidmLoginInteractor(
            enrollmentProcessorService, afwApp, enrollmentCredentialsRequest, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
