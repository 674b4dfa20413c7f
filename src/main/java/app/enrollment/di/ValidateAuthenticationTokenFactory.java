/*
 * Provides ValidateAuthenticationTokenRequest to Dagger. Each get() reads a Context and a Device
 * from their providers, calls EnrollmentModule.provideSessionHelper with them and returns the
 * result as the request. A null result raises a NullPointerException carrying Dagger's
 * non-@Nullable message. The request it yields is the one
 * EnrollmentModule2.provideValidateAuthenticationTokenInteractor takes.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.Device;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ValidateAuthenticationTokenFactory implements Factory<ValidateAuthenticationTokenRequest> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  /**
   * Supplies a Device under the enrollment-settings name. It is read on every get(), so the
   * request reflects whatever Device the graph provides at that moment.
   */
  public final Provider<Device> enrollmentSettingsProvider;

  public ValidateAuthenticationTokenFactory(EnrollmentModule module,
                                            Provider<Context> contextProvider,
                                            Provider<Device> enrollmentSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.enrollmentSettingsProvider = enrollmentSettingsProvider;
  }

  @Override
  public ValidateAuthenticationTokenRequest get() {
    return provideValidateAuthenticationToken(module, contextProvider.get(), enrollmentSettingsProvider.get());
  }

  public static ValidateAuthenticationTokenFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> enrollmentSettingsProvider) {
    return new ValidateAuthenticationTokenFactory(module, contextProvider, enrollmentSettingsProvider);
  }

  public static ValidateAuthenticationTokenRequest provideValidateAuthenticationToken(EnrollmentModule instance,
                                                                                     Context context, Device enrollmentSettings) {
    // Calls provideSessionHelper by name; because the method's name and the bound type differ, a
    // search for one will not turn up the other.
    return Preconditions.checkNotNull(instance.provideSessionHelper(context, enrollmentSettings), "Cannot return null from a non-@Nullable @Provides method");
  }
}
