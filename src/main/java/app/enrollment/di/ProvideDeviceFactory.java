/*
 * Supplies CreateEnrollmentUser to Dagger from EnrollmentModule.provideNetworkHelper, which is fed
 * a Context and a Device. The Device comes from another provider in the graph. get asks the
 * context provider before the Device provider each time. A null from the module throws
 * NullPointerException.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.CreateEnrollmentUser;
import app.enrollment.message.Device;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDeviceFactory implements Factory<CreateEnrollmentUser> {

  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  /**
   * storeDepsProvider yields the Device passed as the module's second argument.
   */
  public final Provider<Device> storeDepsProvider;

  public ProvideDeviceFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeDepsProvider = storeDepsProvider;
  }

  public static ProvideDeviceFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    return new ProvideDeviceFactory(module, contextProvider, storeDepsProvider);
  }

  /**
   * Static form of get; the parameter named newDataBuilder is the Device.
   */
  public static CreateEnrollmentUser proxyProvideNetworkHelper(
      EnrollmentModule instance, Context context, Device newDataBuilder) {
    return Preconditions.checkNotNull(
        instance.provideNetworkHelper(context, newDataBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CreateEnrollmentUser get() {
    return Preconditions.checkNotNull(
        module.provideNetworkHelper(contextProvider.get(), storeDepsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
