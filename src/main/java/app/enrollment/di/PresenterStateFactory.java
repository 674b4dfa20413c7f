/*
 * Supplies CreateGalreZoPasswordInteractorFactory by combining a CreateGalreZoPasswordInteractor
 * with an AeMigrCreateGalreZoPasswordInteractor through
 * EnrollmentModule2.provideCreateGalreZoPasswordInteractorFactory. get() resolves both providers
 * on each call and goes through the static provideViewState and its null check.
 */
package app.enrollment.di;

import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractor;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractorFactory;
import app.migration.state.AeMigrCreateGalreZoPasswordInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PresenterStateFactory implements Factory<CreateGalreZoPasswordInteractorFactory> {
    public final EnrollmentModule2 module;

    /**
     * Delivers the interactor type PresenterFactory supplies.
     */
    public final Provider<CreateGalreZoPasswordInteractor> presenterProvider;

    /**
     * Delivers the AeMigrCreateGalreZoPasswordInteractor; the hmac name does not match that type.
     */
    public final Provider<AeMigrCreateGalreZoPasswordInteractor> hmacProvider;

    public PresenterStateFactory(
            EnrollmentModule2 module,
            Provider<CreateGalreZoPasswordInteractor> presenterProvider,
            Provider<AeMigrCreateGalreZoPasswordInteractor> hmacProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
        this.hmacProvider = hmacProvider;
    }

    public static PresenterStateFactory create(EnrollmentModule2 module,
            Provider<CreateGalreZoPasswordInteractor> presenterProvider,
            Provider<AeMigrCreateGalreZoPasswordInteractor> hmacProvider) {
        return new PresenterStateFactory(module, presenterProvider, hmacProvider);
    }

    public static CreateGalreZoPasswordInteractorFactory provideViewState(
            EnrollmentModule2 instance,
            CreateGalreZoPasswordInteractor presenter,
            AeMigrCreateGalreZoPasswordInteractor hmacPasswordState) {
        // A null from the module becomes a NullPointerException carrying the fixed message, so
        // callers never receive null from this factory.
        return Preconditions.checkNotNull(instance.provideCreateGalreZoPasswordInteractorFactory(presenter, hmacPasswordState), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CreateGalreZoPasswordInteractorFactory get() {
        return provideViewState(module, presenterProvider.get(), hmacProvider.get());
    }
}
