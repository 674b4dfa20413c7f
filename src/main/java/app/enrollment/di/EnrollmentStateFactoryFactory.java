package app.enrollment.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import enrollment.step.IEnrollmentResponseFactory;

/**
 * Provides the enrollment state (response) factory from the enrollment model module.
 */
public final class EnrollmentStateFactoryFactory implements Factory<IEnrollmentResponseFactory> {
    public final EnrollmentModelModule module;

    public EnrollmentStateFactoryFactory(EnrollmentModelModule module) {
        this.module = module;
    }

    @Override
    public IEnrollmentResponseFactory get() {
        // Every get() asks the module again; nothing is cached here.
        return provide(module);
    }

    public static EnrollmentStateFactoryFactory create(EnrollmentModelModule module) {
        return new EnrollmentStateFactoryFactory(module);
    }

    public static IEnrollmentResponseFactory provide(EnrollmentModelModule instance) {
        // A null from providesEnrollmentStateFactory fails here with a NullPointerException rather
        // than reaching an enrollment step.
        return Preconditions.checkNotNull(instance.providesEnrollmentStateFactory(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
