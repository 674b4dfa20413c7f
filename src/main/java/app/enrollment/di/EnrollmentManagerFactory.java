/*
 * A Dagger factory that yields a SamlEnrollmentRequest by asking
 * EnrollmentModule.provideActivationHelper to build one from an AfwApp, a Device and a
 * ConfigurationManager. The four fields hold the module and the three providers, and get() reads
 * each provider before it calls the static provideEnrollmentManager. That static method rejects a
 * null result, so callers never receive null from this factory.
 */
package app.enrollment.di;

import app.config.ConfigurationManager;
import app.enrollment.message.Device;
import app.enrollment.message.SamlEnrollmentRequest;
import com.lanrilor.afw.lib.AfwApp;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EnrollmentManagerFactory implements Factory<SamlEnrollmentRequest> {
    public final EnrollmentModule module;
    public final Provider<AfwApp> appProvider;
    public final Provider<Device> enrollmentProvider;
    public final Provider<ConfigurationManager> configurationManagerProvider;

    public EnrollmentManagerFactory(EnrollmentModule module,
                                    Provider<AfwApp> appProvider,
                                    Provider<Device> enrollmentProvider,
                                    Provider<ConfigurationManager> configurationManagerProvider) {
        this.module = module;
        this.appProvider = appProvider;
        this.enrollmentProvider = enrollmentProvider;
        this.configurationManagerProvider = configurationManagerProvider;
    }

    /**
     * Static creation path that does the same as the constructor, storing the module and the three
     * providers unchanged.
     */
    public static EnrollmentManagerFactory create(
            EnrollmentModule module,
            Provider<AfwApp> appProvider,
            Provider<Device> enrollmentProvider,
            Provider<ConfigurationManager> configurationManagerProvider) {
        return new EnrollmentManagerFactory(
                module,
                appProvider,
                enrollmentProvider,
                configurationManagerProvider);
    }

    /**
     * Static so the module call can be made with instances already on hand, without going through
     * providers. If the module returns null, checkNotNull throws a NullPointerException carrying
     * the message below.
     */
    public static SamlEnrollmentRequest provideEnrollmentManager(
            EnrollmentModule module,
            AfwApp application,
            Device enrollment,
            ConfigurationManager configurationManager) {

        return Preconditions.checkNotNull(
                module.provideActivationHelper(application, enrollment, configurationManager),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SamlEnrollmentRequest get() {
        // Nothing is cached here: each get() pulls fresh values from all three providers and
        // invokes the module again. Any reuse of a single instance has to come from whatever wraps
        // this factory.
        return provideEnrollmentManager(
                module,
                appProvider.get(),
                enrollmentProvider.get(),
                configurationManagerProvider.get());
    }
}
