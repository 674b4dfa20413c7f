/*
 * Supplies WelcomeMessage by delegating to EnrollmentModule.provideResponseHelper with a Context
 * and a Device pulled from its providers. get() resolves both providers on every call and goes
 * through the static provideDeviceState, which turns a null module result into a
 * NullPointerException.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.Device;
import app.enrollment.message.WelcomeMessage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeviceFactory implements Factory<WelcomeMessage> {
    public final EnrollmentModule module;

    public final Provider<Context> contextProvider;

    public final Provider<Device> deviceProvider;

    public DeviceFactory(
            EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
    }

    public static DeviceFactory create(EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider) {
        return new DeviceFactory(module, contextProvider, deviceProvider);
    }

    public static WelcomeMessage provideDeviceState(EnrollmentModule instance, Context context,
            Device device) {
        return Preconditions.checkNotNull(instance.provideResponseHelper(context, device), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WelcomeMessage get() {
        // Each call passes whatever instances the providers return now, and provideResponseHelper
        // builds a new WelcomeMessage from them, so two calls give two objects.
        return provideDeviceState(module, contextProvider.get(), deviceProvider.get());
    }
}
