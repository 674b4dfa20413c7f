package app.core.agent.enrollment.di;

import agent.di.ApplicationViewInjector;
import app.enrollment.di.EnrollmentModelModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.processor.IEnrollmentProcessorProvider;

import javax.inject.Provider;

/** Dagger factory for EnrollmentModelModule.providesEnrollmentProcessorProvider. */
public final class EnrollmentProcessorProviderFactory implements Factory<IEnrollmentProcessorProvider> {

    public final EnrollmentModelModule module;
    public final Provider<ApplicationViewInjector> injectorProvider;

    public EnrollmentProcessorProviderFactory(EnrollmentModelModule module,
            Provider<ApplicationViewInjector> injectorProvider) {
        this.module = module;
        this.injectorProvider = injectorProvider;
    }

    public static EnrollmentProcessorProviderFactory create(EnrollmentModelModule module,
            Provider<ApplicationViewInjector> injectorProvider) {
        return new EnrollmentProcessorProviderFactory(module, injectorProvider);
    }

    /**
     * Static, so a component can provide without a factory. A null from the module throws
     * NullPointerException with this message instead of being injected.
     */
    public static IEnrollmentProcessorProvider provide(EnrollmentModelModule module, ApplicationViewInjector injector) {
        return Preconditions.checkNotNull(module.providesEnrollmentProcessorProvider(injector),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public IEnrollmentProcessorProvider get() {
        // The injector is fetched from its provider on every get(), not at construction.
        return provide(module, injectorProvider.get());
    }
}
