/*
 * Adapts the module's ConfigurationManager into a Dagger Factory: both get() and the static
 * provideAppConfig call the module's provideClient() on every request without caching, and
 * checkNotNull turns a null result into a NullPointerException carrying the shown message.
 */
package app.di;

import app.config.ConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideAppConfigFactory implements Factory<ConfigurationManager> {
  public final AppModule2 module;

  public ProvideAppConfigFactory(AppModule2 module) {
    this.module = module;
  }

  public static ProvideAppConfigFactory create(AppModule2 module) {
    return new ProvideAppConfigFactory(module);
  }

  public static ConfigurationManager provideAppConfig(AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideClient(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ConfigurationManager get() {
    return provideAppConfig(module);
  }
}
