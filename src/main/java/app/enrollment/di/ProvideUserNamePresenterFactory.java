/*
 * Supplies a ValidateUserInteractor by passing an IEnrollmentProcessor, an AfwApp, a
 * ValidateUserName and a DispatcherProvider to
 * EnrollmentModule2.provideValidateUserNameInteractor. The constructor only keeps the four
 * providers. Each get() resolves all of them and calls the static provideUserNamePresenter, which
 * does the module call and the null check.
 */
package app.enrollment.di;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateUserName;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.steps.validateusername.ValidateUserInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideUserNamePresenterFactory implements Factory<ValidateUserInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  /**
   * Supplies the AfwApp, which is the module method's second argument.
   */
  public final Provider<AfwApp> appProvider;

  /**
   * Supplies the ValidateUserName, which is the module method's third argument.
   */
  public final Provider<ValidateUserName> storeProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideUserNamePresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<AfwApp> appProvider,
      Provider<ValidateUserName> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
    this.storeProvider = storeProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public ValidateUserInteractor get() {
    // The providers are resolved left to right, matching the module's parameter order, and nothing
    // is cached between calls.
    return provideUserNamePresenter(
        module, settingsProvider.get(), appProvider.get(), storeProvider.get(), deviceProvider.get());
  }

  public static ProvideUserNamePresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<AfwApp> appProvider,
      Provider<ValidateUserName> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideUserNamePresenterFactory(
        module, settingsProvider, appProvider, storeProvider, deviceProvider);
  }

  public static ValidateUserInteractor provideUserNamePresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      AfwApp afwApp,
      ValidateUserName validateUserNameRequestStore,
      DispatcherProvider schedulerProvider) {
    // Dagger's checkNotNull throws NullPointerException with this message when the module yields
    // null.
    return Preconditions.checkNotNull(
        instance.provideValidateUserNameInteractor(
            enrollmentProcessorService, afwApp, validateUserNameRequestStore, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
