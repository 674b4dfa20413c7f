package app.di;

import afw.devicepolicy.AfwManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the device policy manager from AppModule.
 */
public final class AfwManagerFactory implements Factory<AfwManager> {
    public final AppModule module;

    public AfwManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AfwManager get() {
        // Every get() asks the module again; this factory keeps no instance.
        return provide(module);
    }

    public static AfwManagerFactory create(AppModule module) {
        return new AfwManagerFactory(module);
    }

    public static AfwManager provide(AppModule instance) {
        // A null from createAfwManager fails here with a NullPointerException carrying this
        // message, not later where it is used.
        return Preconditions.checkNotNull(instance.createAfwManager(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
