/*
 * Wires EnrollmentModule.provideDeviceHelper into Dagger. create captures the module with a
 * Context provider and a Device provider, and get resolves them in that order and passes both to
 * the module. The static proxy offers the same call for values that are already resolved. Either
 * way Preconditions.checkNotNull turns a null module result into a NullPointerException.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.ConfirmOnBehalfOfUser;
import app.enrollment.message.Device;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for ConfirmOnBehalfOfUser from Context and Device; no result is kept between calls.
 */
public final class ProvideRepositoryFactory implements Factory<ConfirmOnBehalfOfUser> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  /**
   * Yields the Device argument, whatever the storeDepsProvider name.
   */
  public final Provider<Device> storeDepsProvider;

  public ProvideRepositoryFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeDepsProvider = storeDepsProvider;
  }

  public static ProvideRepositoryFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    return new ProvideRepositoryFactory(module, contextProvider, storeDepsProvider);
  }

  /**
   * newDataBuilder is the Device, and its place as the second argument must match
   * provideDeviceHelper.
   */
  public static ConfirmOnBehalfOfUser proxyProvideDeviceHelper(
      EnrollmentModule instance, Context context, Device newDataBuilder) {
    return Preconditions.checkNotNull(
        instance.provideDeviceHelper(context, newDataBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ConfirmOnBehalfOfUser get() {
    return Preconditions.checkNotNull(
        module.provideDeviceHelper(contextProvider.get(), storeDepsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
