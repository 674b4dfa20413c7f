/*
 * Each get() resolves four providers and passes their values, together with the module, to the
 * static provideSamlPresenter. That method calls EnrollmentModule2.provideSamlAuthInteractor with
 * an IEnrollmentProcessor, a ConfigurationManager, a SamlEnrollmentRequest and a
 * DispatcherProvider. It refuses a null result. No instance is needed to call it directly.
 */
package app.enrollment.di;

import app.config.ConfigurationManager;
import app.enrollment.message.SamlEnrollmentRequest;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.saml.SamlAuthInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that builds a SamlAuthInteractor by delegating to
 * EnrollmentModule2.provideSamlPresenter. The field names do not match the types they carry, so
 * match providers by type, not by name.
 */
public final class ProvideSamlPresenterFactory implements Factory<SamlAuthInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> settingsProvider;

  /**
   * Supplies the ConfigurationManager that goes to the module as its second argument.
   */
  public final Provider<ConfigurationManager> appProvider;

  /**
   * Supplies the SamlEnrollmentRequest that goes to the module as its third argument.
   */
  public final Provider<SamlEnrollmentRequest> storeProvider;

  public final Provider<DispatcherProvider> deviceProvider;

  public ProvideSamlPresenterFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ConfigurationManager> appProvider,
      Provider<SamlEnrollmentRequest> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    this.module = module;
    this.settingsProvider = settingsProvider;
    this.appProvider = appProvider;
    this.storeProvider = storeProvider;
    this.deviceProvider = deviceProvider;
  }

  @Override
  public SamlAuthInteractor get() {
    // The arguments are evaluated left to right, so the providers are asked in the same order as
    // the module method's parameters. Reordering them here would break that alignment.
    return provideSamlPresenter(
        module, settingsProvider.get(), appProvider.get(), storeProvider.get(), deviceProvider.get());
  }

  public static ProvideSamlPresenterFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> settingsProvider,
      Provider<ConfigurationManager> appProvider,
      Provider<SamlEnrollmentRequest> storeProvider,
      Provider<DispatcherProvider> deviceProvider) {
    return new ProvideSamlPresenterFactory(
        module, settingsProvider, appProvider, storeProvider, deviceProvider);
  }

  public static SamlAuthInteractor provideSamlPresenter(
      EnrollmentModule2 instance,
      IEnrollmentProcessor enrollmentProcessorService,
      ConfigurationManager configurationManager,
      SamlEnrollmentRequest validateSamlRequestStore,
      DispatcherProvider schedulerProvider) {
    // A null interactor from the module raises NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(
        instance.provideSamlAuthInteractor(
            enrollmentProcessorService, configurationManager, validateSamlRequestStore, schedulerProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
