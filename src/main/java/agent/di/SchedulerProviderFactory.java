package agent.di;

import app.core.agent.utility.DispatcherProvider;
import app.di.AppModule;
import app.util.DefaultSchedulerProvider;
import dagger.internal.Factory;

/** Dagger factory: the dispatchers that the enrollment interactors and view models run on. */
public final class SchedulerProviderFactory implements Factory<DispatcherProvider> {

    public final AppModule module;

    public SchedulerProviderFactory(AppModule module) {
        this.module = module;
    }

    public static SchedulerProviderFactory create(AppModule module) {
        return new SchedulerProviderFactory(module);
    }

    @Override
    public DispatcherProvider get() {
        // A new DefaultSchedulerProvider on every get(); the module is never asked, so replacing
        // the module does not change the dispatchers.
        return new DefaultSchedulerProvider();
    }
}
