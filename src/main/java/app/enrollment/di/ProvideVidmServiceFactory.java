/*
 * Supplies a ClientStore built by EnrollmentModule.provideServerConnectionData from a Context, a
 * Device and a ConfigurationManager. get() resolves all three providers on every call and
 * delegates to the static provideVidmService. That method rejects a null result.
 */
package app.enrollment.di;

import android.content.Context;

import app.config.ConfigurationManager;
import app.enrollment.message.ClientStore;
import app.enrollment.message.Device;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideVidmServiceFactory implements Factory<ClientStore> {
  public final EnrollmentModule module;

  public final Provider<Context> contextProvider;

  public final Provider<Device> inputProvider;

  /**
   * Carries the ConfigurationManager, which becomes the module method's third argument.
   */
  public final Provider<ConfigurationManager> clientProvider;

  public ProvideVidmServiceFactory(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider,
      Provider<ConfigurationManager> clientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.inputProvider = inputProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public ClientStore get() {
    // Context, Device and ConfigurationManager are fetched in that order; nothing is reused
    // between calls.
    return provideVidmService(
        module, contextProvider.get(), inputProvider.get(), clientProvider.get());
  }

  public static ProvideVidmServiceFactory create(
      EnrollmentModule module,
      Provider<Context> contextProvider,
      Provider<Device> inputProvider,
      Provider<ConfigurationManager> clientProvider) {
    return new ProvideVidmServiceFactory(module, contextProvider, inputProvider, clientProvider);
  }

  public static ClientStore provideVidmService(
      EnrollmentModule instance,
      Context context,
      Device enrollmentLocalDataStoreImpl,
      ConfigurationManager config) {
    // If provideServerConnectionData returns null, this throws NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        instance.provideServerConnectionData(context, enrollmentLocalDataStoreImpl, config),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
