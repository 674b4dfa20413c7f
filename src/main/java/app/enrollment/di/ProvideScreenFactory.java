/*
 * Supplies EnrollStepInteractor through EnrollmentModule2.provideEnrollmentInteractor, which takes
 * an IEnrollmentProcessor and a DispatcherProvider. create fixes the module and both providers.
 * get resolves the processor, then the dispatcher, on every call with no caching here, and the
 * static proxy accepts both values directly. A null from the module throws NullPointerException
 * with the fixed message.
 */
package app.enrollment.di;

import enrollment.processor.IEnrollmentProcessor;
import enrollment.ui.EnrollStepInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideScreenFactory implements Factory<EnrollStepInteractor> {
  public final EnrollmentModule2 module;

  /**
   * Named screenDepsProvider but yields the IEnrollmentProcessor, which is passed first.
   */
  public final Provider<IEnrollmentProcessor> screenDepsProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideScreenFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> screenDepsProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.screenDepsProvider = screenDepsProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideScreenFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> screenDepsProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideScreenFactory(module, screenDepsProvider, settingsProvider);
  }

  public static EnrollStepInteractor proxyProvideEnrollmentInteractor(
      EnrollmentModule2 instance, IEnrollmentProcessor deps, DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideEnrollmentInteractor(deps, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call resolves both providers again, so whatever they return at that moment reaches the
   * module.
   */
  @Override
  public EnrollStepInteractor get() {
    return Preconditions.checkNotNull(
        module.provideEnrollmentInteractor(screenDepsProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
