/*
 * Provides EnrollmentBlockedInteractor for Dagger through
 * EnrollmentModule2.provideEnrollmentDataInteractor, which takes an EnrollmentData, an
 * IEnrollmentProcessor and a DispatcherProvider. create stores the module with three providers.
 * Each get resolves them in that order and calls the module, with no caching in this class. The
 * static proxy serves code that already holds the three values. Both paths wrap the result in
 * Preconditions.checkNotNull, so a module returning null throws NullPointerException and nothing
 * null is injected.
 */
package app.enrollment.di;

import app.enrollment.message.EnrollmentData;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.blocked.viewmodel.factory.EnrollmentBlockedInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideFeatureFactory
    implements Factory<EnrollmentBlockedInteractor> {
  public final EnrollmentModule2 module;

  /**
   * stateProvider yields EnrollmentData, the same type that ProvideHelperFactory produces.
   */
  public final Provider<EnrollmentData> stateProvider;

  public final Provider<IEnrollmentProcessor> repositoryProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideFeatureFactory(
      EnrollmentModule2 module,
      Provider<EnrollmentData> stateProvider,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideFeatureFactory create(
      EnrollmentModule2 module,
      Provider<EnrollmentData> stateProvider,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideFeatureFactory(module, stateProvider, repositoryProvider, settingsProvider);
  }

  /**
   * Here the processor parameter is named deps and not repository; the order is state, deps,
   * settings.
   */
  public static EnrollmentBlockedInteractor proxyProvideEnrollmentDataInteractor(
      EnrollmentModule2 instance, EnrollmentData state, IEnrollmentProcessor deps,
      DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideEnrollmentDataInteractor(state, deps, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EnrollmentBlockedInteractor get() {
    return Preconditions
        .checkNotNull(module.provideEnrollmentDataInteractor(stateProvider.get(),
            repositoryProvider.get(), settingsProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
