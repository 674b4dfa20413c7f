/*
 * Produces CheckUserExist through EnrollmentModule.provideEnrollmentHelper from a Context and a
 * Device. get resolves the context provider, then the Device provider, and calls the module each
 * time. The static proxy takes both values directly. CheckUserExist is also an argument to the
 * static helper in ProvideEnrollmentFlowFactory.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.CheckUserExist;
import app.enrollment.message.Device;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideStoreFactory implements Factory<CheckUserExist> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  /**
   * Yields the Device that is passed second to the module.
   */
  public final Provider<Device> storeDepsProvider;

  public ProvideStoreFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeDepsProvider = storeDepsProvider;
  }

  public static ProvideStoreFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> storeDepsProvider) {
    return new ProvideStoreFactory(module, contextProvider, storeDepsProvider);
  }

  public static CheckUserExist proxyProvideEnrollmentHelper(
      EnrollmentModule instance, Context context, Device newDataBuilder) {
    return Preconditions.checkNotNull(
        instance.provideEnrollmentHelper(context, newDataBuilder),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A null from the module throws NullPointerException with the fixed message.
   */
  @Override
  public CheckUserExist get() {
    return Preconditions.checkNotNull(
        module.provideEnrollmentHelper(contextProvider.get(), storeDepsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
