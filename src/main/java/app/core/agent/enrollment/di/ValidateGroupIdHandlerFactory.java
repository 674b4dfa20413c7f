package app.core.agent.enrollment.di;

import android.content.Context;
import app.enrollment.di.EnrollmentModule;
import app.enrollment.message.Device;
import app.enrollment.message.ValidateLocationGroupRequest;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the group id step's request (EnrollmentModule.provideSecureHelper), a new one on each get().
 */
public final class ValidateGroupIdHandlerFactory implements Factory<ValidateLocationGroupRequest> {
    public final EnrollmentModule module;
    public final Provider<Context> contextProvider;
    public final Provider<Device> deviceProvider;

    public ValidateGroupIdHandlerFactory(EnrollmentModule module, Provider<Context> contextProvider, Provider<Device> deviceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
    }

    /**
     * The context and device are read from their providers on each get(), so nothing here is
     * cached between calls.
     */
    @Override
    public ValidateLocationGroupRequest get() {
        return provide(module, contextProvider.get(), deviceProvider.get());
    }

    public static ValidateGroupIdHandlerFactory create(EnrollmentModule module, Provider<Context> contextProvider, Provider<Device> deviceProvider) {
        return new ValidateGroupIdHandlerFactory(module, contextProvider, deviceProvider);
    }

    /**
     * Static, so a component can call it without the factory. A null request from the module
     * throws NullPointerException with the message.
     */
    public static ValidateLocationGroupRequest provide(EnrollmentModule instance, Context context, Device device) {
        return Preconditions.checkNotNull(instance.provideSecureHelper(context, device),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
