/*
 * Static helper that passes a UrlSource and a ConfigurationManager to the module's
 * provideDeviceViewModel and rejects a null result with NullPointerException.
 */
package app.di;

import app.config.ConfigurationManager;
import app.enrollment.callback.UrlSource;
import app.elritor.login.VidmUrlBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideBundleFactory {
  public static VidmUrlBuilder provideBundle(AppModule2 instance, UrlSource source,
      ConfigurationManager config) {
    return Preconditions.checkNotNull(instance.provideDeviceViewModel(source, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
