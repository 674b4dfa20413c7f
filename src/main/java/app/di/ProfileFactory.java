/*
 * Static helper that gets a StateCheck, a new NullStagingListener, from AppModule2. A null result
 * throws NullPointerException.
 */
package app.di;

import app.enrollment.callback.staging.StateCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileFactory {
    public static StateCheck provideProfile(AppModule2 module) {
        return Preconditions.checkNotNull(module.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
