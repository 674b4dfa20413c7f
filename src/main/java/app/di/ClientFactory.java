package app.di;

import com.lanrilor.afw.lib.contract.IClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the app's client from AppModule.
 */
public final class ClientFactory implements Factory<IClient> {
    public final AppModule module;

    public ClientFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public IClient get() {
        // Every get() calls the module again; nothing is cached here.
        return provide(module);
    }

    public static ClientFactory create(AppModule module) {
        return new ClientFactory(module);
    }

    public static IClient provide(AppModule instance) {
        // A null client fails here with a NullPointerException instead of being injected.
        return Preconditions.checkNotNull(instance.createClient(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
