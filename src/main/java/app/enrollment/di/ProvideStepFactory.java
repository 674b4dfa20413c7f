/*
 * Creates MdmInstallMessageInteractor for Dagger via EnrollmentModule2.provideMessageInteractor
 * from an IEnrollmentProcessor, an MdmInstallMessage and a DispatcherProvider. create wires the
 * module with three providers once. get resolves them in that order on each call and invokes the
 * module again, storing nothing. The static proxy does the same for values the caller holds. A
 * null result throws NullPointerException with the fixed message and is not injected.
 */
package app.enrollment.di;

import app.enrollment.message.MdmInstallMessage;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.steps.mdminstallmessage.MdmInstallMessageInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStepFactory
    implements Factory<MdmInstallMessageInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> repositoryProvider;

  /**
   * stateProvider yields the MdmInstallMessage, which is passed second.
   */
  public final Provider<MdmInstallMessage> stateProvider;

  public final Provider<DispatcherProvider> settingsProvider;

  public ProvideStepFactory(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<MdmInstallMessage> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.stateProvider = stateProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ProvideStepFactory create(
      EnrollmentModule2 module,
      Provider<IEnrollmentProcessor> repositoryProvider,
      Provider<MdmInstallMessage> stateProvider,
      Provider<DispatcherProvider> settingsProvider) {
    return new ProvideStepFactory(module, repositoryProvider, stateProvider, settingsProvider);
  }

  /**
   * The parameter order repository, state, settings mirrors provideMessageInteractor.
   */
  public static MdmInstallMessageInteractor proxyProvideMessageInteractor(
      EnrollmentModule2 instance, IEnrollmentProcessor repository, MdmInstallMessage state,
      DispatcherProvider settings) {
    return Preconditions.checkNotNull(
        instance.provideMessageInteractor(repository, state, settings),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * No caching: every call builds through the module again.
   */
  @Override
  public MdmInstallMessageInteractor get() {
    return Preconditions.checkNotNull(
        module.provideMessageInteractor(repositoryProvider.get(), stateProvider.get(),
            settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
