/*
 * Static helper that gets the SessionCallback from AppModule2, whose onSession does nothing, and
 * rejects a null result with NullPointerException.
 */
package app.di;

import app.enrollment.callback.SessionCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListenerFactory {
    public static SessionCallback provideListener(AppModule2 module) {
        return Preconditions.checkNotNull(module.provideSessionListener(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
