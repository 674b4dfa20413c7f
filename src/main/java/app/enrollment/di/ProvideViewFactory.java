/*
 * Builds EulaAcceptanceInteractor for Dagger via EnrollmentModule2.provideEulaInteractor from an
 * IEnrollmentProcessor, an EnrollmentStore and a DispatcherProvider. create stores the module with
 * three providers. Every get resolves them in that order, calls the module and keeps no result,
 * while the static proxy accepts values that are already resolved. Both paths pass the result to
 * Preconditions.checkNotNull, so a null interactor throws NullPointerException with the fixed
 * message.
 */
package app.enrollment.di;

import app.enrollment.message.EnrollmentStore;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.eula.EulaAcceptanceInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideViewFactory
    implements Factory<EulaAcceptanceInteractor> {
  public final EnrollmentModule2 module;

  /**
   * serviceProvider yields the IEnrollmentProcessor, which the proxy calls service.
   */
  public final Provider<IEnrollmentProcessor> serviceProvider;

  /**
   * stateProvider yields the EnrollmentStore, which is passed second.
   */
  public final Provider<EnrollmentStore> stateProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideViewFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> serviceProvider,
      Provider<EnrollmentStore> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.stateProvider = stateProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideViewFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> serviceProvider,
      Provider<EnrollmentStore> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideViewFactory(module, serviceProvider, stateProvider, settingsProvider);
  }

  public static EulaAcceptanceInteractor proxyProvideEulaInteractor(
      EnrollmentModule2 instance, IEnrollmentProcessor service, EnrollmentStore state,
      DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideEulaInteractor(service, state, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The providers resolve on each call, so any reuse of instances is decided by them and not here.
   */
  @Override
  public EulaAcceptanceInteractor get() {
    return Preconditions.checkNotNull(
        module.provideEulaInteractor(serviceProvider.get(), stateProvider.get(),
                settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
