package app.core.agent.enrollment.di;

import android.content.Context;
import app.enrollment.di.EnrollmentModule;
import app.enrollment.message.Device;
import app.enrollment.message.ValidateOnBehalfOfUser2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the on-behalf-of step's request (EnrollmentModule.provideMessageHelper), a new one on each get().
 */
public final class ValidateOnBehalfOfUserHandlerFactory implements Factory<ValidateOnBehalfOfUser2> {
    public final EnrollmentModule module;
    public final Provider<Context> contextProvider;
    public final Provider<Device> deviceProvider;

    public ValidateOnBehalfOfUserHandlerFactory(EnrollmentModule module, Provider<Context> contextProvider, Provider<Device> deviceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.deviceProvider = deviceProvider;
    }

    /**
     * The context and device are read from their providers on each get(), so nothing here is
     * cached between calls.
     */
    @Override
    public ValidateOnBehalfOfUser2 get() {
        return provide(module, contextProvider.get(), deviceProvider.get());
    }

    public static ValidateOnBehalfOfUserHandlerFactory create(EnrollmentModule module, Provider<Context> contextProvider, Provider<Device> deviceProvider) {
        return new ValidateOnBehalfOfUserHandlerFactory(module, contextProvider, deviceProvider);
    }

    /**
     * Static, so a component can call it without the factory. A null request from the module
     * throws NullPointerException with the message.
     */
    public static ValidateOnBehalfOfUser2 provide(EnrollmentModule instance, Context context, Device device) {
        return Preconditions.checkNotNull(instance.provideMessageHelper(context, device),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
