/*
 * Supplies a ValidateAuthenticationTokenInteractor by passing an IEnrollmentProcessor, a
 * ValidateAuthenticationTokenRequest and a DispatcherProvider to
 * EnrollmentModule2.provideValidateAuthenticationTokenInteractor. The constructor only stores the
 * module and the three providers. Each get() call resolves all three providers and hands them to
 * the static provideDeviceDetailsPresenter. That method can also be called directly, without a
 * factory instance, when the values are already at hand.
 */
package app.enrollment.di;

import app.enrollment.message.ValidateAuthenticationTokenRequest;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.validateauthtoken.ValidateAuthenticationTokenInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeviceDetailsPresenterFactory
    implements Factory<ValidateAuthenticationTokenInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  public final Provider<ValidateAuthenticationTokenRequest> inputProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  /**
   * Stores references only, so no dependency is created until get() runs.
   */
  public ProvideDeviceDetailsPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateAuthenticationTokenRequest> inputProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.inputProvider = inputProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public ValidateAuthenticationTokenInteractor get() {
    // Java evaluates arguments left to right, so the processor is fetched first, then the request,
    // then the dispatcher. Nothing is cached here, so every call reaches the module again.
    return provideDeviceDetailsPresenter(
        module, settingsProvider.get(), inputProvider.get(), deviceProvider.get());
  }

  public static ProvideDeviceDetailsPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateAuthenticationTokenRequest> inputProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideDeviceDetailsPresenterFactory(
        module, settingsProvider, inputProvider, deviceProvider);
  }

  public static ValidateAuthenticationTokenInteractor provideDeviceDetailsPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      ValidateAuthenticationTokenRequest deviceDetailsRequest,
      DispatcherProvider schedulerProvider) {
    // Dagger's checkNotNull throws NullPointerException with this message if the module returns
    // null. Otherwise the module's result is returned unchanged.
    return Preconditions.checkNotNull(
        instance.provideValidateAuthenticationTokenInteractor(
            enrollmentProcessorService, deviceDetailsRequest, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
