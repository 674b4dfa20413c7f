/*
 * Supplies a ValidateDeviceDetailsInteractor by passing an IEnrollmentProcessor, a
 * ValidateDeviceDetailsRequest and a DispatcherProvider to
 * EnrollmentModule2.provideValidateDeviceDetailsInteractor. The providers are stored when the
 * factory is built and resolved on every get(). The static provideStagingPresenter carries out the
 * module call and the null check.
 */
package app.enrollment.di;

import app.enrollment.message.ValidateDeviceDetailsRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enroll.validatedevice.ValidateDeviceDetailsInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStagingPresenterFactory
    implements Factory<ValidateDeviceDetailsInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  /**
   * Carries the ValidateDeviceDetailsRequest passed to the module as its second argument.
   */
  public final Provider<ValidateDeviceDetailsRequest> inputProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideStagingPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateDeviceDetailsRequest> inputProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.inputProvider = inputProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public ValidateDeviceDetailsInteractor get() {
    // Fetches the processor, the request and the dispatcher in that order; no value is kept
    // between calls.
    return provideStagingPresenter(
        module, settingsProvider.get(), inputProvider.get(), deviceProvider.get());
  }

  public static ProvideStagingPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateDeviceDetailsRequest> inputProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideStagingPresenterFactory(module, settingsProvider, inputProvider, deviceProvider);
  }

  public static ValidateDeviceDetailsInteractor provideStagingPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      ValidateDeviceDetailsRequest deviceDetailsRequest,
      DispatcherProvider schedulerProvider) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideValidateDeviceDetailsInteractor(
            enrollmentProcessorService, deviceDetailsRequest, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
