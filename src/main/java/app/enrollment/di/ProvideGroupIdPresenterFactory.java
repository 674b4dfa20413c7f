/*
 * Supplies a ValidateGroupIdInteractor by passing an IEnrollmentProcessor, a
 * ValidateLocationGroupRequest and a DispatcherProvider to
 * EnrollmentModule2.provideValidateLocationGroupInteractor. Providers are stored at construction
 * and resolved on each get(). The static provideGroupIdPresenter does the module call and the null
 * check, so it works with or without an instance.
 */
package app.enrollment.di;

import app.enrollment.message.ValidateLocationGroupRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.validategroupid.ValidateGroupIdInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideGroupIdPresenterFactory
    implements Factory<ValidateGroupIdInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  public final Provider<ValidateLocationGroupRequest> inputProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideGroupIdPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateLocationGroupRequest> inputProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.inputProvider = inputProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public ValidateGroupIdInteractor get() {
    // Resolves the processor, then the request, then the dispatcher, in argument order. No result
    // is kept between calls.
    return provideGroupIdPresenter(
        module, settingsProvider.get(), inputProvider.get(), deviceProvider.get());
  }

  public static ProvideGroupIdPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ValidateLocationGroupRequest> inputProvider,
      Provider<DispatcherProvider> deviceProvider) {
    // Static entry point; it is equivalent to calling the constructor with the same four
    // arguments.
    return new ProvideGroupIdPresenterFactory(module, settingsProvider, inputProvider, deviceProvider);
  }

  public static ValidateGroupIdInteractor provideGroupIdPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      ValidateLocationGroupRequest groupIdRequest,
      DispatcherProvider schedulerProvider) {
    // A null from the module causes a NullPointerException carrying this message, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        instance.provideValidateLocationGroupInteractor(
            enrollmentProcessorService, groupIdRequest, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
