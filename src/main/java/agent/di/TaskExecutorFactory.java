package agent.di;

import app.di.AppModule;
import dagger.internal.Factory;

/** Dagger factory: the application's injector, which holds the library component once AfwApp built it. */
public final class TaskExecutorFactory implements Factory<ApplicationViewInjector> {

    public final AppModule module;

    public TaskExecutorFactory(AppModule module) {
        this.module = module;
    }

    public static TaskExecutorFactory create(AppModule module) {
        return new TaskExecutorFactory(module);
    }

    public static ApplicationViewInjector provide(AppModule module) {
        // Always the same ApplicationViewInjector.INSTANCE; the module argument has no effect on
        // it.
        return ApplicationViewInjector.INSTANCE;
    }

    @Override
    public ApplicationViewInjector get() {
        return provide(module);
    }
}
