/*
 * Static helper returning the module's provideStatusMonitor() as a CommandHandler, with a null
 * check.
 */
package app.di;

import app.agent.command.CommandHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStorageFactory {
  public static CommandHandler provideStorage(AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideStatusMonitor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
