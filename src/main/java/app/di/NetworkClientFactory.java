/*
 * Static helper that asks NetworkModule for a new AndroidEnterpriseMigrationReporter built from
 * the configuration manager and the context. If the module returns null, it throws
 * NullPointerException.
 */
package app.di;

import android.content.Context;

import app.config.ConfigurationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import migration.reporting.AndroidEnterpriseMigrationReporter;

public final class NetworkClientFactory {
    public static AndroidEnterpriseMigrationReporter provideNetworkClient(NetworkModule module, ConfigurationManager client, Context context) {
        return Preconditions.checkNotNull(module.newNetworkClient(client, context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
