/*
 * Supplies a ValidateLoginInteractor by passing an IEnrollmentProcessor, a LoginCredentials object
 * and a DispatcherProvider to EnrollmentModule2.provideValidateLoginCredentialsInteractor. The
 * LoginCredentials type is the one ProvideGroupIdStoreFactory produces in this package. Providers
 * are held from construction and resolved on each get(). The static provideLoginPresenter performs
 * the module call and the null check.
 */
package app.enrollment.di;

import app.enrollment.message.LoginCredentials;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.validatelogin.ValidateLoginInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLoginPresenterFactory implements Factory<ValidateLoginInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  /**
   * Carries the LoginCredentials that is passed as the module method's second argument.
   */
  public final Provider<LoginCredentials> storeProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideLoginPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<LoginCredentials> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public ValidateLoginInteractor get() {
    // Processor, credentials and dispatcher are fetched in that order on every call.
    return provideLoginPresenter(
        module, settingsProvider.get(), storeProvider.get(), deviceProvider.get());
  }

  public static ProvideLoginPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<LoginCredentials> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideLoginPresenterFactory(module, settingsProvider, storeProvider, deviceProvider);
  }

  public static ValidateLoginInteractor provideLoginPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      LoginCredentials enrollmentCredentialsRequest,
      DispatcherProvider schedulerProvider) {
    // Dagger's checkNotNull turns a null module result into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideValidateLoginCredentialsInteractor(
            enrollmentProcessorService, enrollmentCredentialsRequest, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
