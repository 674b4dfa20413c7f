/*
 * Builds an AeMigrCreateGalreZoPasswordInteractor for Dagger. get() reads the password message,
 * the dispatcher, the configuration manager and the app from their providers, then passes them
 * with the module to the static helper, which calls
 * EnrollmentModule2.provideGalreZoPasswordService. A null from the module becomes a
 * NullPointerException. The interactor this produces is the type EnrollmentModule2 also feeds into
 * CreateGalreZoPasswordInteractorFactory.
 */
package app.enrollment.di;

import app.config.ConfigurationManager;
import app.enrollment.message.GalreZoUserPassword;
import app.migration.state.AeMigrCreateGalreZoPasswordInteractor;
import app.core.agent.utility.DispatcherProvider;
import com.lanrilor.afw.lib.AfwApp;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the AeMigrCreateGalreZoPasswordInteractor binding declared in
 * EnrollmentModule2.provideGalreZoPasswordService.
 */
public final class GalreZoPasswordServiceFactory implements Factory<AeMigrCreateGalreZoPasswordInteractor> {
  public final EnrollmentModule2 module;

  public final Provider<GalreZoUserPassword> galreZoUserPasswordProvider;

  public final Provider<DispatcherProvider> dispatcherProvider;

  public final Provider<ConfigurationManager> configurationManagerProvider;

  public final Provider<AfwApp> contextProvider;

  public GalreZoPasswordServiceFactory(EnrollmentModule2 module,
                                           Provider<GalreZoUserPassword> galreZoUserPasswordProvider,
                                           Provider<DispatcherProvider> dispatcherProvider, Provider<ConfigurationManager> configurationManagerProvider,
                                           Provider<AfwApp> contextProvider) {
    this.module = module;
    this.galreZoUserPasswordProvider = galreZoUserPasswordProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.configurationManagerProvider = configurationManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AeMigrCreateGalreZoPasswordInteractor get() {
    // All four providers are read on every call, in the order of the module method's parameters.
    // Each call yields a new interactor, and the module also fetches the migration manager and the
    // password processor from their companions each time.
    return provideGalreZoPasswordService(module, galreZoUserPasswordProvider.get(), dispatcherProvider.get(), configurationManagerProvider.get(), contextProvider.get());
  }

  /**
   * Equivalent to the constructor; no argument is checked here, so a missing provider shows up
   * only when get() runs.
   */
  public static GalreZoPasswordServiceFactory create(EnrollmentModule2 module,
                                                         Provider<GalreZoUserPassword> galreZoUserPasswordProvider,
                                                         Provider<DispatcherProvider> dispatcherProvider,
                                                         Provider<ConfigurationManager> configurationManagerProvider,
                                                         Provider<AfwApp> contextProvider) {
    return new GalreZoPasswordServiceFactory(module, galreZoUserPasswordProvider, dispatcherProvider, configurationManagerProvider, contextProvider);
  }

  public static AeMigrCreateGalreZoPasswordInteractor provideGalreZoPasswordService(
      EnrollmentModule2 instance, GalreZoUserPassword galreZoUserPassword,
      DispatcherProvider dispatcherProvider, ConfigurationManager configurationManager,
      AfwApp context) {
    // Calls the module by method name, so renaming provideGalreZoPasswordService in
    // EnrollmentModule2 requires changing this line too.
    return Preconditions.checkNotNull(instance.provideGalreZoPasswordService(galreZoUserPassword, dispatcherProvider, configurationManager, context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
