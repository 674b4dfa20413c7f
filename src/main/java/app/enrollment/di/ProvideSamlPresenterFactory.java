package app.enrollment.di;

import com.lanrilor.afw.lib.AfwApp;

import app.agent.core.enrollment.domain.message.SamlAuth;
import enrollment.processor.IEnrollmentProcessor;
import app.agent.core.enrollment.ui.steps.saml.SamlInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that builds a SamlInteractor by delegating to
 * EnrollmentModule2.provideSamlPresenter. The field names do not match the types they carry, so
 * match providers by type, not by name.
 */
public final class ProvideSamlPresenterFactory implements Factory<SamlInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  public final Provider<AfwApp> appProvider;

  public final Provider<SamlAuth> storeProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideSamlPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<AfwApp> appProvider,
      Provider<SamlAuth> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
    this.storeProvider = storeProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public SamlInteractor get() {
    // Each call resolves every provider afresh, so this factory does no caching; any scoping comes
    // from the component that wraps it.
    return provideSamlPresenter(
        module, settingsProvider.get(), appProvider.get(), storeProvider.get(), deviceProvider.get());
  }

  public static ProvideSamlPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<AfwApp> appProvider,
      Provider<SamlAuth> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideSamlPresenterFactory(
        module, settingsProvider, appProvider, storeProvider, deviceProvider);
  }

  /**
   * Static entry point so generated components can call the module method without a factory
   * instance. Throws NullPointerException with the message below if the module returns null.
   */
  public static SamlInteractor provideSamlPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      AfwApp afwApp,
      SamlAuth validateSamlRequestStore,
      DispatcherProvider schedulerProvider) {
    return Preconditions.checkNotNull(
        instance.provideSamlPresenter(
            enrollmentProcessorService, afwApp, validateSamlRequestStore, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
