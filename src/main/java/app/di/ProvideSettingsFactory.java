/*
 * Static helper exposing the module's provideTaskListener() result as a ComplianceCallback; a null
 * result throws NullPointerException.
 */
package app.di;

import d.a.c.v0.d.callback.ComplianceCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsFactory {
  public static ComplianceCallback provideSettings(AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideTaskListener(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
