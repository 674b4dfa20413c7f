/*
 * Static helper that gets a UrlSource from the module's provideStore(context) and rejects null
 * with NullPointerException.
 */
package app.di;

import android.content.Context;

import app.enrollment.callback.UrlSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRepositoryFactory {
  public static UrlSource provideRepository(AppModule2 instance, Context context) {
    return Preconditions.checkNotNull(instance.provideStore(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
