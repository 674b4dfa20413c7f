package app.core.agent.enrollment.di;

import app.core.agent.utility.DispatcherProvider;
import app.enrollment.di.EnrollmentModule2;
import app.enrollment.message.StagingModeSelection;
import com.lanrilor.afw.lib.AfwApp;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.stagingmode.StagingModeSelectorInteractor;
import javax.inject.Provider;

/**
 * Provides the staging mode step's interactor (EnrollmentModule2.provideStagingModeInteractor), a new one on each get().
 */
public final class StagingModeSelectorInteractorFactory implements Factory<StagingModeSelectorInteractor> {
    public final EnrollmentModule2 module;
    public final Provider<IEnrollmentProcessor> enrollmentProcessorProvider;
    public final Provider<AfwApp> applicationProvider;
    public final Provider<StagingModeSelection> stagingModeSelectionProvider;
    public final Provider<DispatcherProvider> dispatcherProviderProvider;

    public StagingModeSelectorInteractorFactory(EnrollmentModule2 module, Provider<IEnrollmentProcessor> enrollmentProcessorProvider, Provider<AfwApp> applicationProvider, Provider<StagingModeSelection> stagingModeSelectionProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
        this.module = module;
        this.enrollmentProcessorProvider = enrollmentProcessorProvider;
        this.applicationProvider = applicationProvider;
        this.stagingModeSelectionProvider = stagingModeSelectionProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
    }

    /**
     * Each get() reads all four providers again and calls the module, so nothing here is cached
     * between calls.
     */
    @Override
    public StagingModeSelectorInteractor get() {
        return provide(module, enrollmentProcessorProvider.get(), applicationProvider.get(), stagingModeSelectionProvider.get(), dispatcherProviderProvider.get());
    }

    public static StagingModeSelectorInteractorFactory create(EnrollmentModule2 module, Provider<IEnrollmentProcessor> enrollmentProcessorProvider, Provider<AfwApp> applicationProvider, Provider<StagingModeSelection> stagingModeSelectionProvider, Provider<DispatcherProvider> dispatcherProviderProvider) {
        return new StagingModeSelectorInteractorFactory(module, enrollmentProcessorProvider, applicationProvider, stagingModeSelectionProvider, dispatcherProviderProvider);
    }

    public static StagingModeSelectorInteractor provide(EnrollmentModule2 instance, IEnrollmentProcessor enrollmentProcessor, AfwApp application, StagingModeSelection stagingModeSelection, DispatcherProvider dispatcherProvider) {
        return Preconditions.checkNotNull(instance.provideStagingModeInteractor(enrollmentProcessor, application, stagingModeSelection, dispatcherProvider),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
