/*
 * Provides SamlAuthInteractor by calling EnrollmentModule2.provideSamlAuthInteractor with an
 * IEnrollmentProcessor, a ConfigurationManager, a SamlEnrollmentRequest and a DispatcherProvider.
 * The graph calls create once to fix the module and four providers, then calls get on each
 * request. get resolves all four providers afresh every time and keeps nothing. The static proxy,
 * despite its ValidateConfiguration name, calls the same module method.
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

public final class ProvideSessionFactory
    implements Factory<SamlAuthInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> repositoryProvider;

  /**
   * clientProvider supplies the ConfigurationManager and stateProvider below supplies the
   * SamlEnrollmentRequest; these names differ from the types.
   */
  public final Provider<ConfigurationManager> clientProvider;

  public final Provider<SamlEnrollmentRequest> stateProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideSessionFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<ConfigurationManager> clientProvider,
      Provider<SamlEnrollmentRequest> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.clientProvider = clientProvider;
    this.stateProvider = stateProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Only stores its arguments; no provider is resolved until get is called, so construction does
   * no injection work.
   */
  public static ProvideSessionFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<ConfigurationManager> clientProvider,
      Provider<SamlEnrollmentRequest> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideSessionFactory(module, repositoryProvider, clientProvider, stateProvider, settingsProvider);
  }

  /**
   * Static path; argument order repository, client, state, settings must match
   * provideSamlAuthInteractor, and null throws NullPointerException.
   */
  public static SamlAuthInteractor proxyProvideValidateConfigurationInteractor(
      EnrollmentModule2 instance, IEnrollmentProcessor repository, ConfigurationManager client,
      SamlEnrollmentRequest state, DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideSamlAuthInteractor(repository, client, state, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Resolution runs left to right: processor, configuration, request, dispatcher, then the module
   * call and the null check.
   */
  @Override
  public SamlAuthInteractor get() {
    return Preconditions.checkNotNull(
        module.provideSamlAuthInteractor(repositoryProvider.get(), clientProvider.get(),
            stateProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
