/*
 * Builds a ConfirmOnBehalfOfUserInteractor for Dagger. It pulls an IEnrollmentProcessor, a
 * ConfirmOnBehalfOfUser message and a DispatcherProvider from their providers and hands them to
 * EnrollmentModule2.provideConfirmOnBehalfOfUserInteractor. get() delegates to the static provide
 * method, which callers that already hold the three values can also use directly. If the module
 * returns null, the caller gets a NullPointerException instead of a null interactor.
 */
package app.enrollment.di;

import app.enrollment.message.ConfirmOnBehalfOfUser;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.steps.confirmonbehalfofuser.ConfirmOnBehalfOfUserInteractor;
import javax.inject.Provider;

public final class ConfirmOnBehalfOfUserFactory implements Factory<ConfirmOnBehalfOfUserInteractor> {
  /**
   * The module whose method does the construction; the static helper takes it as an explicit first
   * argument.
   */
  public final EnrollmentModule2 module;

  public final Provider<IEnrollmentProcessor> enrollmentProcessorProvider;

  public final Provider<ConfirmOnBehalfOfUser> confirmOnBehalfOfUserProvider;

  public final Provider<DispatcherProvider> dispatcherProvider;

  public ConfirmOnBehalfOfUserFactory(EnrollmentModule2 module,
                                      Provider<IEnrollmentProcessor> enrollmentProcessorProvider,
                                      Provider<ConfirmOnBehalfOfUser> confirmOnBehalfOfUserProvider,
                                      Provider<DispatcherProvider> dispatcherProvider) {
    this.module = module;
    this.enrollmentProcessorProvider = enrollmentProcessorProvider;
    this.confirmOnBehalfOfUserProvider = confirmOnBehalfOfUserProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ConfirmOnBehalfOfUserInteractor get() {
    // All three providers are read again on each call, so every call yields a new interactor built
    // from whatever the providers return at that moment; nothing is cached here.
    return provideConfirmOnBehalfOfUserInteractor(module, enrollmentProcessorProvider.get(), confirmOnBehalfOfUserProvider.get(), dispatcherProvider.get());
  }

  /**
   * Equivalent to the constructor and checks nothing, so a null provider only fails later, when
   * get() dereferences it.
   */
  public static ConfirmOnBehalfOfUserFactory create(EnrollmentModule2 module,
                                                    Provider<IEnrollmentProcessor> enrollmentProcessorProvider,
                                                    Provider<ConfirmOnBehalfOfUser> confirmOnBehalfOfUserProvider,
                                                    Provider<DispatcherProvider> dispatcherProvider) {
    return new ConfirmOnBehalfOfUserFactory(module, enrollmentProcessorProvider, confirmOnBehalfOfUserProvider, dispatcherProvider);
  }

  public static ConfirmOnBehalfOfUserInteractor provideConfirmOnBehalfOfUserInteractor(
      EnrollmentModule2 instance, IEnrollmentProcessor enrollmentProcessor,
      ConfirmOnBehalfOfUser confirmOnBehalfOfUser, DispatcherProvider dispatcherProvider) {
    // Arguments must follow the module method's order: processor, then the confirm message, then
    // the dispatcher.
    return Preconditions.checkNotNull(instance.provideConfirmOnBehalfOfUserInteractor(enrollmentProcessor, confirmOnBehalfOfUser, dispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
