/*
 * Supplies a MdmInstallMessage produced by EnrollmentModule.provideProfileHelper from a Context
 * and a Device. The providers are resolved on each get(), and the static provideLoginStore checks
 * the result for null.
 */
package app.enrollment.di;

import android.content.Context;

import app.enrollment.message.Device;
import app.enrollment.message.MdmInstallMessage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLoginStoreFactory implements Factory<MdmInstallMessage> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Device> inputProvider;

  public ProvideLoginStoreFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.inputProvider = inputProvider;
  }

  @Override
  public MdmInstallMessage get() {
    // Context is fetched before Device, and each call goes to the module again.
    return provideLoginStore(module, contextProvider.get(), inputProvider.get());
  }

  public static ProvideLoginStoreFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    return new ProvideLoginStoreFactory(module, contextProvider, inputProvider);
  }

  public static MdmInstallMessage provideLoginStore(
      EnrollmentModule instance, Context context, Device device) {
    // A null from provideProfileHelper raises NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideProfileHelper(context, device),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
