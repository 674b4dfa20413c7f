/*
 * Supplies CheckUserExistStepHandler.Creator through
 * EnrollmentModule.provideEnrollmentRequestBuilder, which takes no arguments, so the only
 * dependency held is the module itself.
 */
package app.enrollment.di;

import enrollment.state.handlers.CheckUserExistStepHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDataFactory implements Factory<CheckUserExistStepHandler.Creator> {
  public final EnrollmentModule module;

  public ProvideDataFactory(EnrollmentModule module) {
    this.module = module;
  }

  public static ProvideDataFactory create(EnrollmentModule module) {
    return new ProvideDataFactory(module);
  }

  /**
   * Same null check as get, for callers holding the module directly.
   */
  public static CheckUserExistStepHandler.Creator proxyProvideEnrollmentRequestBuilder(
      EnrollmentModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEnrollmentRequestBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Calls the module on every request with no caching here; a null result throws
   * NullPointerException with the fixed message.
   */
  @Override
  public CheckUserExistStepHandler.Creator get() {
    return Preconditions.checkNotNull(
        module.provideEnrollmentRequestBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
