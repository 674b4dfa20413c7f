/*
 * Factory for the module's Context: each get() calls provideContext() again and null-checks the
 * result. The component wraps this factory in DoubleCheck, so there the context is fetched only
 * once.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideContextFactory implements Factory<Context> {
  public final AppModule2 module;

  public ProvideContextFactory(AppModule2 module) {
    this.module = module;
  }

  public static ProvideContextFactory create(AppModule2 module) {
    return new ProvideContextFactory(module);
  }

  public static Context provideContext(AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
