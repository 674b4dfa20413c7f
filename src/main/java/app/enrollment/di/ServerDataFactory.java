/*
 * Supplies VidmLoginCredentials by delegating to EnrollmentModule.provideRequestHelper with a
 * Context and a Device. get() resolves both providers on each call and routes through the static
 * provideServerData, whose null check turns a null module result into NullPointerException.
 */
package app.enrollment.di;

import android.content.Context;
import app.enrollment.message.Device;
import app.enrollment.message.VidmLoginCredentials;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServerDataFactory implements Factory<VidmLoginCredentials> {
    public final EnrollmentModule module;

    public final Provider<Context> contextProvider;

    public final Provider<Device> deviceProvider;

    public ServerDataFactory(
            EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
    }

    public static ServerDataFactory create(EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<Device> deviceProvider) {
        return new ServerDataFactory(module, contextProvider, deviceProvider);
    }

    /**
     * Usable without a factory instance, since it takes the module as its first argument.
     */
    public static VidmLoginCredentials provideServerData(EnrollmentModule instance, Context context,
            Device device) {
        return Preconditions.checkNotNull(instance.provideRequestHelper(context, device), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VidmLoginCredentials get() {
        // Because provideRequestHelper constructs a new object each time, every get() returns a
        // distinct VidmLoginCredentials.
        return provideServerData(module, contextProvider.get(), deviceProvider.get());
    }
}
