/*
 * get() resolves the Context, Device and ConfigurationManager providers on each call and passes
 * them through the static provideEnrollmentHelper, whose null check turns a null module result
 * into a NullPointerException with a fixed message. The static method takes the module explicitly,
 * so it can also be used without constructing this factory.
 */
package app.enrollment.di;

import android.content.Context;
import app.config.ConfigurationManager;
import app.enrollment.message.GalreZoUserPassword;
import app.enrollment.message.Device;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for GalreZoUserPassword, built through
 * EnrollmentModule.provideActivityHelper.
 */
public final class EnrollmentHelperFactory implements Factory<GalreZoUserPassword> {
    /**
     * Module instance shared by every get(); only its provideActivityHelper method is used here.
     */
    public final EnrollmentModule module;

    public final Provider<Context> contextProvider;

    public final Provider<Device> deviceProvider;

    public final Provider<ConfigurationManager> configurationProvider;

    public EnrollmentHelperFactory(
            EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider,
            Provider<ConfigurationManager> configurationProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
        this.configurationProvider = configurationProvider;
    }

    public static EnrollmentHelperFactory create(EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider,
            Provider<ConfigurationManager> configurationProvider) {
        return new EnrollmentHelperFactory(module, contextProvider, deviceProvider, configurationProvider);
    }

    public static GalreZoUserPassword provideEnrollmentHelper(EnrollmentModule instance,
                                                                   Context context, Device device, ConfigurationManager configurationManager) {
        return Preconditions.checkNotNull(instance.provideActivityHelper(context, device, configurationManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GalreZoUserPassword get() {
        // Provider results are not stored, and provideActivityHelper constructs a new
        // GalreZoUserPassword each time, so two get() calls produce two separate objects.
        return provideEnrollmentHelper(module, contextProvider.get(), deviceProvider.get(), configurationProvider.get());
    }
}
