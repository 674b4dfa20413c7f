/*
 * Supplies ValidateUserName to the dependency graph by delegating to
 * EnrollmentModule.provideDeviceStore. get() pulls a Context, a Device and a ConfigurationManager
 * from their providers and passes them with the module to the static provideDataStore, which turns
 * a null result from the module into a NullPointerException. Nothing is cached here, so each get()
 * pulls the providers again and makes a new call to the module.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.Device;
import app.enrollment.message.ValidateUserName;
import app.config.ConfigurationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataFactory implements Factory<ValidateUserName> {
    /**
     * Module instance used by every get(); the factory calls it but keeps none of its results.
     */
    public final EnrollmentModule module;

    public final Provider<Context> contextProvider;

    public final Provider<Device> deviceProvider;

    public final Provider<ConfigurationManager> configurationProvider;

    public DataFactory(
            EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider,
            Provider<ConfigurationManager> configurationProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
        this.configurationProvider = configurationProvider;
    }

    public static DataFactory create(
            EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider,
            Provider<ConfigurationManager> configurationProvider) {
        return new DataFactory(module, contextProvider, deviceProvider, configurationProvider);
    }

    /**
     * Static so it can be called without a factory instance; get() goes through it as well, so the
     * null check holds on both paths.
     */
    public static ValidateUserName provideDataStore(
            EnrollmentModule instance,
            Context context,
            Device device,
            ConfigurationManager configurationManager) {
        return Preconditions.checkNotNull(instance.provideDeviceStore(context, device, configurationManager), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ValidateUserName get() {
        return provideDataStore(module, contextProvider.get(), deviceProvider.get(), configurationProvider.get());
    }
}
