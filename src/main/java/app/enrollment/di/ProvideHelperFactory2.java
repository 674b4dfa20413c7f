/*
 * Supplies a GroupSelectionRequest made by EnrollmentModule.provideTokenHelper from a Context and
 * a Device. get() resolves both providers on every call and routes them through the static
 * provideHelper, which performs the null check.
 */
package app.enrollment.di;

import android.content.Context;

import app.enrollment.message.Device;
import app.enrollment.message.GroupSelectionRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHelperFactory2 implements Factory<GroupSelectionRequest> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Device> inputProvider;

  public ProvideHelperFactory2(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.inputProvider = inputProvider;
  }

  @Override
  public GroupSelectionRequest get() {
    // Context first, then Device. Nothing is cached, so repeated calls reach the module each time.
    return provideHelper(module, contextProvider.get(), inputProvider.get());
  }

  public static ProvideHelperFactory2 create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider) {
    return new ProvideHelperFactory2(module, contextProvider, inputProvider);
  }

  public static GroupSelectionRequest provideHelper(
      EnrollmentModule instance, Context context, Device device) {
    // A null from provideTokenHelper becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        instance.provideTokenHelper(context, device),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
