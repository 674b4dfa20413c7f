/*
 * Hands out the RegisterApplicationStepHandler.Creator that EnrollmentModule.provideRequestBuilder
 * returns, after checking that it is not null.
 */
package app.enrollment.di;

import enrollment.state.handlers.RegisterApplicationStepHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a RegisterApplicationStepHandler.Creator from EnrollmentModule alone, with no other
 * dependencies.
 */
public final class ProvideRegistrationFactory
    implements Factory<RegisterApplicationStepHandler.Creator> {
  public final EnrollmentModule module;

  public ProvideRegistrationFactory(EnrollmentModule module) {
    this.module = module;
  }

  @Override
  public RegisterApplicationStepHandler.Creator get() {
    // Nothing is cached here, so each call asks the module again.
    return provideRegistration(module);
  }

  public static ProvideRegistrationFactory create(EnrollmentModule module) {
    return new ProvideRegistrationFactory(module);
  }

  public static RegisterApplicationStepHandler.Creator provideRegistration(EnrollmentModule instance) {
    // A null from provideRequestBuilder becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideRequestBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
