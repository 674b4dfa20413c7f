/*
 * Produces Device values for Dagger through EnrollmentModule.provideDeviceInfo, built from a
 * Context, an IClient and a CompromiseStatus. The graph builds this factory once via create. Each
 * get call resolves the three providers in that order and then calls the module, while the static
 * proxy takes those values directly. A null from the module becomes a NullPointerException
 * carrying the fixed message, so a missing Device fails at injection time and not later.
 */
package app.enrollment.di;

import android.content.Context;
import app.concurrency.CompromiseStatus;
import app.enrollment.message.Device;
import com.lanrilor.afw.lib.contract.IClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideClientFactory implements Factory<Device> {
    public final EnrollmentModule module;

    public final Provider<Context> contextProvider;

    public final Provider<IClient> clientProvider;

    /**
     * Despite its name, this provider supplies the CompromiseStatus argument, which is passed
     * third.
     */
    public final Provider<CompromiseStatus> deviceProvider;

    public ProvideClientFactory(
            EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<IClient> clientProvider,
            Provider<CompromiseStatus> deviceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.deviceProvider = deviceProvider;
    }

    public static ProvideClientFactory create(
            EnrollmentModule module,
            Provider<Context> contextProvider,
            Provider<IClient> clientProvider,
            Provider<CompromiseStatus> deviceProvider) {
        return new ProvideClientFactory(module, contextProvider, clientProvider, deviceProvider);
    }

    public static Device proxyProvideDeviceInfo(
            EnrollmentModule instance, Context context, IClient client, CompromiseStatus compromiseStatus) {
        return Preconditions.checkNotNull(
                instance.provideDeviceInfo(context, client, compromiseStatus),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Resolves the providers anew on every call; nothing is stored between calls.
     */
    @Override
    public Device get() {
        return Preconditions.checkNotNull(
                module.provideDeviceInfo(
                        contextProvider.get(),
                        clientProvider.get(),
                        deviceProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
