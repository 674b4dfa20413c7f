/*
 * Supplies an EnrollmentData2 built by EnrollmentModule.provideSharedPrefsHelper from a Context, a
 * Device and a PrivacyPreferences. get() resolves all three providers on every call and delegates
 * to the static provideLoginService. That method rejects a null result before returning.
 */
package app.enrollment.di;

import android.content.Context;

import app.analytics2.PrivacyPreferences;
import app.enrollment.message.Device;
import app.enrollment.message.EnrollmentData2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLoginServiceFactory implements Factory<EnrollmentData2> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Device> inputProvider;

  /**
   * Carries the PrivacyPreferences, which becomes the module method's third argument.
   */
  public final Provider<PrivacyPreferences> jobProvider;

  public ProvideLoginServiceFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider,
      Provider<PrivacyPreferences> jobProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.inputProvider = inputProvider;
    this.jobProvider = jobProvider;
  }

  @Override
  public EnrollmentData2 get() {
    // Context, Device and PrivacyPreferences are resolved in that order; nothing is reused between
    // calls.
    return provideLoginService(
        module, contextProvider.get(), inputProvider.get(), jobProvider.get());
  }

  public static ProvideLoginServiceFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider,
      Provider<PrivacyPreferences> jobProvider) {
    return new ProvideLoginServiceFactory(module, contextProvider, inputProvider, jobProvider);
  }

  public static EnrollmentData2 provideLoginService(
      EnrollmentModule instance,
      Context context,
      Device enrollmentLocalDataStoreImpl,
      PrivacyPreferences privacyPreferences) {
    // If provideSharedPrefsHelper returns null, this throws NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        instance.provideSharedPrefsHelper(context, enrollmentLocalDataStoreImpl, privacyPreferences),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
