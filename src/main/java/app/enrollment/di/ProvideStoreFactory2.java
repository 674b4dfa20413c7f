/*
 * Supplies an EnrollmentStore created by EnrollmentModule.provideLicenseHelper from a Context and
 * a Device. Both providers are resolved on each get(), and the static provideStore rejects a null
 * result.
 */
package app.enrollment.di;

import android.content.Context;

import app.enrollment.message.Device;
import app.enrollment.message.EnrollmentStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStoreFactory2 implements Factory<EnrollmentStore> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Device> inputProvider;

  public ProvideStoreFactory2(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.inputProvider = inputProvider;
  }

  @Override
  public EnrollmentStore get() {
    // Context comes first, then Device, and every call reaches the module again.
    return provideStore(module, contextProvider.get(), inputProvider.get());
  }

  public static ProvideStoreFactory2 create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    return new ProvideStoreFactory2(module, contextProvider, inputProvider);
  }

  public static EnrollmentStore provideStore(
      EnrollmentModule instance, Context context, Device device) {
    // A null from provideLicenseHelper raises NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideLicenseHelper(context, device),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
