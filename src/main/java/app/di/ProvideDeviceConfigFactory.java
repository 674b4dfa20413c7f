/*
 * Factory for the ProfileDbAdapter returned by the module's provideTokenStore(); each get() calls
 * it again and throws NullPointerException on null. It is cached only because the component wraps
 * it in DoubleCheck.
 */
package app.di;

import app.db2.ProfileDbAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDeviceConfigFactory implements Factory<ProfileDbAdapter> {
  public final AppModule2 module;

  public ProvideDeviceConfigFactory(AppModule2 module) {
    this.module = module;
  }

  public static ProvideDeviceConfigFactory create(AppModule2 module) {
    return new ProvideDeviceConfigFactory(module);
  }

  public static ProfileDbAdapter provideDeviceConfig(AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideTokenStore(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileDbAdapter get() {
    return provideDeviceConfig(module);
  }
}
