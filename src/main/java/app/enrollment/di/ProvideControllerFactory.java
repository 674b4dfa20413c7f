/*
 * Builds PrivacyTermsInteractor instances for Dagger from an EnrollmentData2, a
 * PrivacyPolicyManager, an IEnrollmentProcessor and a DispatcherProvider, all handed to
 * EnrollmentModule2.provideEnrollmentPrivacyInteractor. create wires the module and four providers
 * once, and get then resolves them in that order on each call. The static proxy covers callers
 * that already hold the values. Either path passes the module's result through
 * Preconditions.checkNotNull, so a null return throws NullPointerException.
 */
package app.enrollment.di;

import app.analytics2.PrivacyPolicyManager;
import app.enrollment.message.EnrollmentData2;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.privacyprompt.PrivacyTermsInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideControllerFactory
    implements Factory<PrivacyTermsInteractor> {
  public final EnrollmentModule2 module;

  /**
   * flowProvider supplies the EnrollmentData2 and dataProvider supplies the PrivacyPolicyManager;
   * the field names do not match these types.
   */
  public final Provider<EnrollmentData2> flowProvider;

  public final Provider<PrivacyPolicyManager> dataProvider;

  public final Provider<IEnrollmentProcessor> repositoryProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideControllerFactory(
      EnrollmentModule2 module,
      Provider<EnrollmentData2> flowProvider,
      Provider<PrivacyPolicyManager> dataProvider,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.flowProvider = flowProvider;
    this.dataProvider = dataProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideControllerFactory create(
      EnrollmentModule2 module,
      Provider<EnrollmentData2> flowProvider,
      Provider<PrivacyPolicyManager> dataProvider,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideControllerFactory(module, flowProvider, dataProvider, repositoryProvider, settingsProvider);
  }

  /**
   * The argument order flow, data, repository, settings matches provideEnrollmentPrivacyInteractor
   * and the resolution order in get, and it must be kept in step with that method's parameters.
   */
  public static PrivacyTermsInteractor proxyProvideEnrollmentPrivacyInteractor(
      EnrollmentModule2 instance, EnrollmentData2 flow, PrivacyPolicyManager data,
      IEnrollmentProcessor repository, DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideEnrollmentPrivacyInteractor(flow, data, repository, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Every call resolves all four providers again and rebuilds through the module, with no result
   * kept here.
   */
  @Override
  public PrivacyTermsInteractor get() {
    return Preconditions.checkNotNull(
        module.provideEnrollmentPrivacyInteractor(flowProvider.get(), dataProvider.get(),
            repositoryProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
