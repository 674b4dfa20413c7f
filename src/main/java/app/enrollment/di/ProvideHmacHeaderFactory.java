/*
 * Supplies an HMACHeader by passing a Context, a ConfigurationManager, an IClient and an
 * EnrollmentMessage to EnrollmentModule.provideHmacHeader. The fields are private and there is no
 * static create method, so the factory is built only through its public constructor. Each get()
 * resolves all four providers and delegates to the static provideHmacHeader.
 */
package app.enrollment.di;

import android.content.Context;

import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.enrollmentv2.model.EnrollmentMessage;
import com.lanrilor.net.HMACHeader;

import app.config.ConfigurationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideHmacHeaderFactory implements Factory<HMACHeader> {
  private final EnrollmentModule module;

  /**
   * arg0Provider through arg3Provider line up by position with the module method's parameters:
   * Context, ConfigurationManager, IClient, EnrollmentMessage.
   */
  private final Provider<Context> arg0Provider;

  private final Provider<ConfigurationManager> arg1Provider;

  private final Provider<IClient> arg2Provider;

  private final Provider<EnrollmentMessage> arg3Provider;

  public ProvideHmacHeaderFactory(
      EnrollmentModule module,
      Provider<Context> arg0Provider,
      Provider<ConfigurationManager> arg1Provider,
      Provider<IClient> arg2Provider,
      Provider<EnrollmentMessage> arg3Provider) {
    this.module = module;
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
  }

  @Override
  public HMACHeader get() {
    // The providers are resolved in order arg0 to arg3, once per call, with no caching.
    return provideHmacHeader(
        module, arg0Provider.get(), arg1Provider.get(), arg2Provider.get(), arg3Provider.get());
  }

  public static HMACHeader provideHmacHeader(
      EnrollmentModule instance,
      Context context,
      ConfigurationManager config,
      IClient agentClient,
      EnrollmentMessage tokenMessage) {
    // A null header from the module raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideHmacHeader(context, config, agentClient, tokenMessage),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
