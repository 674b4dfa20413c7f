/*
 * Obtains the Enrollment model from EnrollmentModelModule.providesEnrollmentManager. Each get()
 * calls the module again, and a null result fails with a NullPointerException before it can reach
 * the processor.
 */
package app.enrollment.di;

import app.core.agent.enrollment.model.Enrollment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Enrollment that EnrollmentProcessorFactory feeds into the
 * processor.
 */
public final class EnrollmentDependenciesFactory implements Factory<Enrollment> {
  public final EnrollmentModelModule module;

  public EnrollmentDependenciesFactory(EnrollmentModelModule module) {
    this.module = module;
  }

  @Override
  public Enrollment get() {
    return provideEnrollmentDependencies(module);
  }

  public static EnrollmentDependenciesFactory create(EnrollmentModelModule module) {
    return new EnrollmentDependenciesFactory(module);
  }

  public static Enrollment provideEnrollmentDependencies(EnrollmentModelModule instance) {
    // The module method's name differs from this helper's; what Dagger binds is the returned
    // Enrollment type.
    return Preconditions.checkNotNull(instance.providesEnrollmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
