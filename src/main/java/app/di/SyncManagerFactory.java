/*
 * Supplies a FlagProvider by reading a ConfigurationManager from the wrapped provider on every
 * get(). It passes that manager to AppModule2.provideSyncManager, which builds a new
 * ConsentStatusProvider around it.
 */
package app.di;

import app.config.ConfigurationManager;
import app.enrollment.callback.FlagProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncManagerFactory implements Factory<FlagProvider> {
    public final Provider<ConfigurationManager> provider;
    public final AppModule2 module;

    public SyncManagerFactory(AppModule2 module, Provider<ConfigurationManager> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override // Provider
    public FlagProvider get() {
        return provideSyncManager(this.module, this.provider.get());
    }

    public static SyncManagerFactory create(AppModule2 module, Provider<ConfigurationManager> provider) {
        return new SyncManagerFactory(module, provider);
    }

    /**
     * If the module returns null, this throws NullPointerException with the fixed message instead
     * of handing null to the consumer.
     */
    public static FlagProvider provideSyncManager(AppModule2 module, ConfigurationManager client) {
        return Preconditions.checkNotNull(module.provideSyncManager(client), "Cannot return null from a non-@Nullable @Provides method");
    }
}
