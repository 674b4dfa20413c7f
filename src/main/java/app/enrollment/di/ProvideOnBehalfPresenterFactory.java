/*
 * Supplies a ValidateOnBehalfOfUserInteractor by passing an IEnrollmentProcessor, a
 * ValidateOnBehalfOfUser2 and a DispatcherProvider to
 * EnrollmentModule2.provideValidateOnBehalfOfUserInteractor. The constructor stores the providers,
 * and each get() resolves them afresh. The static provideOnBehalfPresenter holds the module call
 * and the null check, so it can be used without an instance.
 */
package app.enrollment.di;

import app.enrollment.message.ValidateOnBehalfOfUser2;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.onbehalfof.ValidateOnBehalfOfUserInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideOnBehalfPresenterFactory
    implements Factory<ValidateOnBehalfOfUserInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  /**
   * Carries the ValidateOnBehalfOfUser2 that the module receives as its second argument.
   */
  public final Provider<ValidateOnBehalfOfUser2> storeProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideOnBehalfPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateOnBehalfOfUser2> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public ValidateOnBehalfOfUserInteractor get() {
    // Resolves the processor, the ValidateOnBehalfOfUser2 and the dispatcher in that order, once
    // per call.
    return provideOnBehalfPresenter(
        module, settingsProvider.get(), storeProvider.get(), deviceProvider.get());
  }

  public static ProvideOnBehalfPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateOnBehalfOfUser2> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideOnBehalfPresenterFactory(module, settingsProvider, storeProvider, deviceProvider);
  }

  public static ValidateOnBehalfOfUserInteractor provideOnBehalfPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      ValidateOnBehalfOfUser2 enrollmentCredentialsRequest,
      DispatcherProvider schedulerProvider) {
    // Dagger's checkNotNull throws NullPointerException with this message when the module returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideValidateOnBehalfOfUserInteractor(
            enrollmentProcessorService, enrollmentCredentialsRequest, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
