package app.core.agent.enrollment.di;

import app.analytics2.PrivacyPolicyManager;
import app.core.agent.utility.DispatcherProvider;
import app.enrollment.di.EnrollmentModule2;
import app.enrollment.message.EnrollmentData2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import enrollment.privacyprompt.PrivacyTermsInteractor;
import enrollment.processor.IEnrollmentProcessor;

import javax.inject.Provider;

/** Dagger factory for EnrollmentModule2.provideEnrollmentPrivacyInteractor. */
public final class PrivacyTermsInteractorFactory implements Factory<PrivacyTermsInteractor> {

    public final EnrollmentModule2 module;
    public final Provider<EnrollmentData2> handlerProvider;
    public final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;
    public final Provider<IEnrollmentProcessor> enrollmentProcessorProvider;
    public final Provider<DispatcherProvider> dispatcherProvider;

    public PrivacyTermsInteractorFactory(EnrollmentModule2 module, Provider<EnrollmentData2> handlerProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<IEnrollmentProcessor> enrollmentProcessorProvider, Provider<DispatcherProvider> dispatcherProvider) {
        this.module = module;
        this.handlerProvider = handlerProvider;
        this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
        this.enrollmentProcessorProvider = enrollmentProcessorProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PrivacyTermsInteractorFactory create(EnrollmentModule2 module, Provider<EnrollmentData2> handlerProvider,
            Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
            Provider<IEnrollmentProcessor> enrollmentProcessorProvider, Provider<DispatcherProvider> dispatcherProvider) {
        return new PrivacyTermsInteractorFactory(module, handlerProvider, privacyPolicyManagerProvider,
                enrollmentProcessorProvider, dispatcherProvider);
    }

    @Override
    public PrivacyTermsInteractor get() {
        // All four providers are read on each get(), in the order the module method takes them. A
        // null interactor from the module throws NullPointerException here, so no caller ever gets
        // null.
        return Preconditions.checkNotNull(module.provideEnrollmentPrivacyInteractor(handlerProvider.get(),
                privacyPolicyManagerProvider.get(), enrollmentProcessorProvider.get(), dispatcherProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
