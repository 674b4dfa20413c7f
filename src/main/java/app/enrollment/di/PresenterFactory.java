/*
 * Supplies CreateGalreZoPasswordInteractor from
 * EnrollmentModule2.provideCreateGalreZoPasswordInteractor, fed by an enrollment processor, a
 * GalreZoUserPassword and a DispatcherProvider. get() resolves the three providers per call and
 * routes through the static providePresenter, which turns a null module result into
 * NullPointerException. Its output is the interactor type PresenterStateFactory consumes.
 */
package app.enrollment.di;

import app.enrollment.message.GalreZoUserPassword;
import app.core.agent.utility.DispatcherProvider;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.processor.IEnrollmentProcessor;
import javax.inject.Provider;

public final class PresenterFactory implements Factory<CreateGalreZoPasswordInteractor> {
    public final EnrollmentModule2 module;

    public final Provider<IEnrollmentProcessor> sessionProvider;

    /**
     * GalreZoUserPassword is the type EnrollmentHelperFactory builds through
     * EnrollmentModule.provideActivityHelper.
     */
    public final Provider<GalreZoUserPassword> storeProvider;

    /**
     * Delivers a DispatcherProvider despite the preferences name.
     */
    public final Provider<DispatcherProvider> preferencesProvider;

    public PresenterFactory(
            EnrollmentModule2 module,
            Provider<IEnrollmentProcessor> sessionProvider,
            Provider<GalreZoUserPassword> storeProvider,
            Provider<DispatcherProvider> preferencesProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.storeProvider = storeProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static PresenterFactory create(
            EnrollmentModule2 module,
            Provider<IEnrollmentProcessor> sessionProvider,
            Provider<GalreZoUserPassword> storeProvider,
            Provider<DispatcherProvider> preferencesProvider) {
        return new PresenterFactory(module, sessionProvider, storeProvider, preferencesProvider);
    }

    public static CreateGalreZoPasswordInteractor providePresenter(
            EnrollmentModule2 instance,
            IEnrollmentProcessor session,
            GalreZoUserPassword store,
            DispatcherProvider preferences) {
        return Preconditions.checkNotNull(instance.provideCreateGalreZoPasswordInteractor(session, store, preferences), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CreateGalreZoPasswordInteractor get() {
        // No result is kept; each call makes a fresh request to the module with freshly resolved
        // providers.
        return providePresenter(module, sessionProvider.get(), storeProvider.get(), preferencesProvider.get());
    }
}
