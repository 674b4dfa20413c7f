/*
 * Provides a MigrationStatusListener by calling NetworkModule.newNetworkCallback on every get(),
 * so each injection receives a new listener that ignores status. If the module returns null, this
 * throws NullPointerException with the given message.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import migration.reporting.MigrationStatusListener;

public final class CallbackFactory implements Factory<MigrationStatusListener> {
    public final NetworkModule module;

    public CallbackFactory(NetworkModule module) {
        this.module = module;
    }

    @Override // Provider
    public MigrationStatusListener get() {
        return provideCallback(this.module);
    }

    public static CallbackFactory create(NetworkModule module) {
        return new CallbackFactory(module);
    }

    public static MigrationStatusListener provideCallback(NetworkModule module) {
        return Preconditions.checkNotNull(module.newNetworkCallback(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
