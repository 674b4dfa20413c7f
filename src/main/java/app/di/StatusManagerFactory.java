package app.di;

import app.deviceadmin.DeviceAdmin;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the device admin (the enrollment screens' status manager) from AppModule.
 */
public final class StatusManagerFactory implements Factory<DeviceAdmin> {
    public final AppModule module;

    public StatusManagerFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public DeviceAdmin get() {
        // Every get() asks the module again; this factory holds no instance.
        return provide(module);
    }

    public static StatusManagerFactory create(AppModule module) {
        return new StatusManagerFactory(module);
    }

    public static DeviceAdmin provide(AppModule instance) {
        // A null device admin fails here with a NullPointerException instead of reaching the
        // enrollment screens.
        return Preconditions.checkNotNull(instance.createDeviceAdmin(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
