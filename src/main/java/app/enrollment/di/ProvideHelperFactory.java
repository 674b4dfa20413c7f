/*
 * Produces EnrollmentData via EnrollmentModule.provideStateHelper from a Context and a Device.
 * Each get resolves the context provider, then the Device provider, and calls the module again
 * without storing a result. The static proxy takes both values directly. A null return throws
 * NullPointerException with the fixed message.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.Device;
import app.enrollment.message.EnrollmentData;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHelperFactory implements Factory<EnrollmentData> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  /**
   * Supplies the Device passed second; the name storeDepsProvider does not reflect that type.
   */
  public final Provider<Device> storeDepsProvider;

  public ProvideHelperFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeDepsProvider = storeDepsProvider;
  }

  public static ProvideHelperFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    return new ProvideHelperFactory(module, contextProvider, storeDepsProvider);
  }

  /**
   * Static path used when the Context and the Device are already resolved.
   */
  public static EnrollmentData proxyProvideStateHelper(
      EnrollmentModule instance, Context context, Device newDataBuilder) {
    return Preconditions.checkNotNull(
        instance.provideStateHelper(context, newDataBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EnrollmentData get() {
    return Preconditions.checkNotNull(
        module.provideStateHelper(contextProvider.get(), storeDepsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
