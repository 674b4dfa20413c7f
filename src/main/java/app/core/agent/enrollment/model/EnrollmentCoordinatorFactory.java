package app.core.agent.enrollment.model;

import javax.inject.Provider;

import app.enrollment.message.ClientStore;
import app.enrollment.model.EnrollmentDirectApiExecutor;
import dagger.internal.Factory;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import enrollment.step.IEnrollmentResponseFactory;

/**
 * Builds a new EnrollmentDirectApiExecutor (the enrollment coordinator) on each get().
 */
public final class EnrollmentCoordinatorFactory implements Factory<EnrollmentDirectApiExecutor> {
    public final Provider<IEnrollmentResponseFactory> stateFactoryProvider;
    public final Provider<ClientStore> clientStoreProvider;
    public final Provider<RegisterApplicationStepHandler.Creator> registerApplicationProvider;

    /**
     * Only the providers are kept; nothing is resolved until get().
     */
    public EnrollmentCoordinatorFactory(Provider<IEnrollmentResponseFactory> stateFactoryProvider,
            Provider<ClientStore> clientStoreProvider,
            Provider<RegisterApplicationStepHandler.Creator> registerApplicationProvider) {
        this.stateFactoryProvider = stateFactoryProvider;
        this.clientStoreProvider = clientStoreProvider;
        this.registerApplicationProvider = registerApplicationProvider;
    }

    @Override
    public EnrollmentDirectApiExecutor get() {
        return new EnrollmentDirectApiExecutor(stateFactoryProvider.get(), clientStoreProvider.get(),
                registerApplicationProvider.get());
    }

    public static EnrollmentCoordinatorFactory create(Provider<IEnrollmentResponseFactory> stateFactoryProvider,
            Provider<ClientStore> clientStoreProvider,
            Provider<RegisterApplicationStepHandler.Creator> registerApplicationProvider) {
        return new EnrollmentCoordinatorFactory(stateFactoryProvider, clientStoreProvider, registerApplicationProvider);
    }
}
