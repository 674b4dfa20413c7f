/*
 * Static helper returning the module's WifiProfileMigrator, throwing NullPointerException with a
 * message if the module returns null.
 */
package app.di;

import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideWifiMigratorFactory {
  public static WifiProfileMigrator provideWifiMigrator(AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideWifiMigrator(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
