package app.migration.state;

import com.lanrilor.afw.lib.AfwApp;

import app.util.SchedulerProvider;
import e.d.d_2;
import enrollment.ui.step.galrezo.CreateGalreZoPasswordInteractorFactory;
import f.a.a;

/**
 * Each get() builds a new GalreZoPasswordViewModel from the current provider values.
 */
public final class MigrationManagerFactory implements d_2<GalreZoPasswordViewModel> {
    public final a<CreateGalreZoPasswordInteractorFactory> stateMachineProvider;
    public final a<SchedulerProvider> settingsProvider;
    public final a<AfwApp> afwAppProvider;

    public MigrationManagerFactory(a<CreateGalreZoPasswordInteractorFactory> stateMachineProvider, a<SchedulerProvider> settingsProvider, a<AfwApp> afwAppProvider) {
        super();
        this.stateMachineProvider = stateMachineProvider;
        this.settingsProvider = settingsProvider;
        this.afwAppProvider = afwAppProvider;
    }

    public static MigrationManagerFactory create(a<CreateGalreZoPasswordInteractorFactory> stateMachineProvider, a<SchedulerProvider> settingsProvider, a<AfwApp> afwAppProvider) {
        return new MigrationManagerFactory(stateMachineProvider, settingsProvider, afwAppProvider);
    }

    @Override
    public GalreZoPasswordViewModel get() {
        // The arguments go in this order: interactor factory, scheduler provider, app. The field
        // names do not follow their types, so keep this order.
        return new GalreZoPasswordViewModel(this.stateMachineProvider.get(), this.settingsProvider.get(), this.afwAppProvider.get());
    }
}
