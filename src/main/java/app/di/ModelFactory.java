/*
 * Static helper that builds a UsernameValidator through AppModule2 from the given
 * ConfigurationManager. The module creates a new validator on every call, and a null result throws
 * NullPointerException.
 */
package app.di;

import app.config.ConfigurationManager;
import app.enrollment.auto.UsernameValidator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModelFactory {
    public static UsernameValidator provideModel(AppModule2 module, ConfigurationManager sessionStore) {
        return Preconditions.checkNotNull(module.provideModelFor(sessionStore), "Cannot return null from a non-@Nullable @Provides method");
    }
}
