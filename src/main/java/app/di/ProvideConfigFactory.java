/*
 * Static helper returning the module's provideSettings() SchedulerProvider; a null result throws
 * NullPointerException.
 */
package app.di;

import app.util.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideConfigFactory {
  public static SchedulerProvider provideConfig(AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
