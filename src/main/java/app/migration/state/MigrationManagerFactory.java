/*
 * Dagger factory that builds the migration password view model from three injected providers. get
 * pulls a fresh value from each provider on every call and passes them in constructor order:
 * interactor factory, dispatcher provider, app. Provider scoping therefore decides whether
 * successive view models share those values.
 */
package app.migration.state;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractorFactory;
import javax.inject.Provider;

/**
 * Each get() builds a new AeMigrCreateGalreZoPasswordViewModel from the current provider values.
 */
public final class MigrationManagerFactory implements Factory<AeMigrCreateGalreZoPasswordViewModel> {
    public final Provider<CreateGalreZoPasswordInteractorFactory> stateMachineProvider;
    public final Provider<DispatcherProvider> settingsProvider;
    public final Provider<AfwApp> afwAppProvider;

    public MigrationManagerFactory(Provider<CreateGalreZoPasswordInteractorFactory> stateMachineProvider, Provider<DispatcherProvider> settingsProvider, Provider<AfwApp> afwAppProvider) {
        super();
        this.stateMachineProvider = stateMachineProvider;
        this.settingsProvider = settingsProvider;
        this.afwAppProvider = afwAppProvider;
    }

    /**
     * Static shortcut equivalent to the constructor. It caches nothing, so each call returns a new
     * factory.
     */
    public static MigrationManagerFactory create(Provider<CreateGalreZoPasswordInteractorFactory> stateMachineProvider, Provider<DispatcherProvider> settingsProvider, Provider<AfwApp> afwAppProvider) {
        return new MigrationManagerFactory(stateMachineProvider, settingsProvider, afwAppProvider);
    }

    @Override
    public AeMigrCreateGalreZoPasswordViewModel get() {
        return new AeMigrCreateGalreZoPasswordViewModel(this.stateMachineProvider.get(), this.settingsProvider.get(), this.afwAppProvider.get());
    }
}
