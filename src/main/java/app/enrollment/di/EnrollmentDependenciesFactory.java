package app.enrollment.di;

import app.enrollment.model.EnrollmentProcessingSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the EnrollmentProcessingSource that EnrollmentProcessorFactory feeds into the
 * processor.
 */
public final class EnrollmentDependenciesFactory implements Factory<EnrollmentProcessingSource> {
  public final EnrollmentModelModule module;

  public EnrollmentDependenciesFactory(EnrollmentModelModule module) {
    this.module = module;
  }

  @Override
  public EnrollmentProcessingSource get() {
    // There are no dependencies, so each call simply asks the module again.
    return provideEnrollmentDependencies(module);
  }

  public static EnrollmentDependenciesFactory create(EnrollmentModelModule module) {
    return new EnrollmentDependenciesFactory(module);
  }

  public static EnrollmentProcessingSource provideEnrollmentDependencies(EnrollmentModelModule instance) {
    // A null result fails fast here.
    return Preconditions.checkNotNull(instance.providesEnrollment(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
