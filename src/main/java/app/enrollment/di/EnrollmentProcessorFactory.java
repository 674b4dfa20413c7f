/*
 * Provides IEnrollmentProcessor to Dagger. It pulls an Enrollment from dependenciesProvider
 * (EnrollmentDependenciesFactory supplies that type) and hands it to
 * EnrollmentModelModule.providesCachedEnrollmentProcessor, failing with a NullPointerException on
 * a null result. Whether the same processor comes back each time is decided by that module method,
 * not by this class.
 */
package app.enrollment.di;

import app.core.agent.enrollment.model.Enrollment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.processor.IEnrollmentProcessor;
import javax.inject.Provider;

public final class EnrollmentProcessorFactory implements Factory<IEnrollmentProcessor> {
  public final EnrollmentModelModule module;

  public final Provider<Enrollment> dependenciesProvider;

  public EnrollmentProcessorFactory(EnrollmentModelModule module,
                                    Provider<Enrollment> dependenciesProvider) {
    this.module = module;
    this.dependenciesProvider = dependenciesProvider;
  }

  @Override
  public IEnrollmentProcessor get() {
    // The Enrollment provider is called on every get(), before the module method runs.
    return providesEnrollmentProcessor(module, dependenciesProvider.get());
  }

  public static EnrollmentProcessorFactory create(EnrollmentModelModule module,
                                                  Provider<Enrollment> dependenciesProvider) {
    return new EnrollmentProcessorFactory(module, dependenciesProvider);
  }

  public static IEnrollmentProcessor providesEnrollmentProcessor(EnrollmentModelModule instance,
                                                                 Enrollment dependencies) {
    return Preconditions.checkNotNull(instance.providesCachedEnrollmentProcessor(dependencies), "Cannot return null from a non-@Nullable @Provides method");
  }
}
