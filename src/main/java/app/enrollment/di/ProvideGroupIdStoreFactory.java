/*
 * Supplies a LoginCredentials object built by EnrollmentModule.provideCertificateHelper from a
 * Context and a Device. Both providers are resolved on every get(), and the static
 * provideGroupIdStore rejects a null result.
 */
package app.enrollment.di;

import android.content.Context;

import app.enrollment.message.Device;
import app.enrollment.message.LoginCredentials;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideGroupIdStoreFactory implements Factory<LoginCredentials> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Device> inputProvider;

  public ProvideGroupIdStoreFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.inputProvider = inputProvider;
  }

  @Override
  public LoginCredentials get() {
    // The Context is fetched before the Device, and each call asks the module anew.
    return provideGroupIdStore(module, contextProvider.get(), inputProvider.get());
  }

  public static ProvideGroupIdStoreFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    return new ProvideGroupIdStoreFactory(module, contextProvider, inputProvider);
  }

  public static LoginCredentials provideGroupIdStore(
      EnrollmentModule instance, Context context, Device device) {
    // Throws NullPointerException with this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideCertificateHelper(context, device),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
