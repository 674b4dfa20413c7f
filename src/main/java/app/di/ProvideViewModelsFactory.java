/*
 * Static helper returning the module's map from ViewModel class to provider; checkNotNull returns
 * the same map reference, and a null map throws NullPointerException.
 */
package app.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

public final class ProvideViewModelsFactory {
  public static Map<Class<? extends ViewModel>, Provider<ViewModel>> provideViewModels(
      AppModule2 instance) {
    return Preconditions.checkNotNull(instance.provideViewModels(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
