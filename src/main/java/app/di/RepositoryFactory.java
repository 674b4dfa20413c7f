/*
 * Static helper that returns AppModule2's DataStore, a new GlobalCallbacks on every call, and
 * rejects null with NullPointerException.
 */
package app.di;

import app.health.auth.DataStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory {
    public static DataStore provideRepository(AppModule2 module) {
        return Preconditions.checkNotNull(module.provideRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
