/*
 * Provides ValidateDeviceDetailsRequest to Dagger. Each get() reads a Context and a Device, passes
 * them to EnrollmentModule.provideKeyHelper, and returns the result, raising a
 * NullPointerException if it is null. Its output feeds
 * EnrollmentModule2.provideValidateDeviceDetailsInteractor, which pairs it with the shared
 * processor and a dispatcher.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.Device;
import app.enrollment.message.ValidateDeviceDetailsRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ValidateDeviceDetailsFactory implements Factory<ValidateDeviceDetailsRequest> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Device> enrollmentSettingsProvider;

  public ValidateDeviceDetailsFactory(EnrollmentModule module,
                                      Provider<Context> contextProvider,
                                      Provider<Device> enrollmentSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.enrollmentSettingsProvider = enrollmentSettingsProvider;
  }

  @Override
  public ValidateDeviceDetailsRequest get() {
    // Providers are read in parameter order, context first and then device settings; nothing is
    // cached in this class, so each call makes its own request.
    return provideValidateDeviceDetails(module, contextProvider.get(), enrollmentSettingsProvider.get());
  }

  public static ValidateDeviceDetailsFactory create(EnrollmentModule module,
                                                    Provider<Context> contextProvider,
                                                    Provider<Device> enrollmentSettingsProvider) {
    return new ValidateDeviceDetailsFactory(module, contextProvider, enrollmentSettingsProvider);
  }

  public static ValidateDeviceDetailsRequest provideValidateDeviceDetails(EnrollmentModule instance,
                                                                          Context context, Device enrollmentSettings) {
    // The binding comes from provideKeyHelper; that module method, not this factory, decides how
    // the Context and the Device shape the request.
    return Preconditions.checkNotNull(instance.provideKeyHelper(context, enrollmentSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
