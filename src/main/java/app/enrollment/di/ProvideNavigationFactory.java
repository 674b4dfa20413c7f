/*
 * Hands EnrollmentModule2.provideProcessEnrollmentInteractor an IEnrollmentProcessor and a
 * DispatcherProvider to produce the LoadingProgressInteractor binding. create stores the module
 * and two providers once. get resolves the processor before the dispatcher and null-checks the
 * module's return. The static proxy does the same check on values the caller already has. A null
 * from the module throws NullPointerException with the fixed message.
 */
package app.enrollment.di;

import enrollment.processor.IEnrollmentProcessor;
import enrollment.steps.inprogress.LoadingProgressInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for LoadingProgressInteractor from a processor and DispatcherProvider; it builds anew
 * through the module on each get().
 */
public final class ProvideNavigationFactory
    implements Factory<LoadingProgressInteractor> {
  /**
   * The module whose provideProcessEnrollmentInteractor call makes every result; it is fixed at
   * construction.
   */
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> repositoryProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideNavigationFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideNavigationFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideNavigationFactory(module, repositoryProvider, settingsProvider);
  }

  /**
   * The parameter order, repository then settings, must match the module method.
   */
  public static LoadingProgressInteractor proxyProvideProcessEnrollmentInteractor(
      EnrollmentModule2 instance, IEnrollmentProcessor repository, DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideProcessEnrollmentInteractor(repository, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LoadingProgressInteractor get() {
    return Preconditions
        .checkNotNull(module.provideProcessEnrollmentInteractor(repositoryProvider.get(), settingsProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }
}
