/*
 * A Dagger factory that yields a WelcomeMessageInteractor by calling
 * EnrollmentModule2.provideWelcomeMessageInteractor with an IEnrollmentProcessor, a WelcomeMessage
 * and a DispatcherProvider. The fields keep the module and three providers. Each get() resolves
 * those providers and routes through the static provideEnrollmentSession, which refuses a null
 * result.
 */
package app.enrollment.di;

import app.enrollment.message.WelcomeMessage;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.steps.welcomemessage.WelcomeMessageInteractor;
import app.core.agent.utility.DispatcherProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EnrollmentSessionFactory implements Factory<WelcomeMessageInteractor> {

    public final EnrollmentModule2 module;
    public final Provider<IEnrollmentProcessor> processingModelProvider;
    public final Provider<WelcomeMessage> stateProvider;
    public final Provider<DispatcherProvider> processorProvider;

    public EnrollmentSessionFactory(
            EnrollmentModule2 module,
            Provider<IEnrollmentProcessor> processingModelProvider,
            Provider<WelcomeMessage> stateProvider,
            Provider<DispatcherProvider> processorProvider) {
        this.module = module;
        this.processingModelProvider = processingModelProvider;
        this.stateProvider = stateProvider;
        this.processorProvider = processorProvider;
    }

    /**
     * Static creation path equivalent to the constructor; the module is stored in the field named
     * module.
     */
    public static EnrollmentSessionFactory create(
            EnrollmentModule2 enrollmentModule,
            Provider<IEnrollmentProcessor> processingModelProvider,
            Provider<WelcomeMessage> stateProvider,
            Provider<DispatcherProvider> processorProvider) {
        return new EnrollmentSessionFactory(
                enrollmentModule,
                processingModelProvider,
                stateProvider,
                processorProvider);
    }

    /**
     * Static so the interactor can be built from ready instances without providers. A null from
     * the module throws a NullPointerException with the message below.
     */
    public static WelcomeMessageInteractor provideEnrollmentSession(
            EnrollmentModule2 instance,
            IEnrollmentProcessor processingModel,
            WelcomeMessage state,
            DispatcherProvider processor) {

        return Preconditions.checkNotNull(
                instance.provideWelcomeMessageInteractor(processingModel, state, processor),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public WelcomeMessageInteractor get() {
        // Each call resolves all three providers anew and asks the module for a new interactor,
        // since this factory keeps no result between calls.
        return provideEnrollmentSession(
                module,
                processingModelProvider.get(),
                stateProvider.get(),
                processorProvider.get());
    }
}
