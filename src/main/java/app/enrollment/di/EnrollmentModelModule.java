/*
 * Supplies enrollment collaborators. Most methods build a new object on each call, such as the
 * processor provider, response factory, main-thread handler, direct-API executor and state
 * machine. Two methods instead hand back existing objects: the Enrollment held by
 * EnrollmentImpresario's companion and the processing model that Enrollment already owns. Kotlin
 * Intrinsics checks reject null arguments before any object is built.
 */
package app.enrollment.di;

import android.os.Handler;
import android.os.Looper;
import agent.di.ApplicationViewInjector;
import app.core.agent.enrollment.model.Enrollment;
import app.enrollment.model.EnrollmentDirectApiExecutor;
import app.enrollment.model.EnrollmentImpresario;
import app.core.agent.enrollment.model.IEnrollmentDirectApis;
import app.enrollment.message.ClientStore;
import enrollment.processor.EnrollmentProcessorProvider;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.processor.IEnrollmentProcessorProvider;
import enrollment.step.EnrollmentResponseFactory;
import enrollment.step.EnrollmentStateMachine;
import enrollment.step.IEnrollmentResponseFactory;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class EnrollmentModelModule {
    static {
        // Loading the class creates one Companion and discards it; Companion has no members beyond
        // its two constructors.
        new Companion(null);
    }

    /**
     * Wraps the library component taken from the given injector in a new
     * EnrollmentProcessorProvider on every call.
     */
    public final IEnrollmentProcessorProvider providesEnrollmentProcessorProvider(ApplicationViewInjector appInjector) {
        Intrinsics.checkParameterIsNotNull(appInjector, "appInjector");
        return new EnrollmentProcessorProvider(appInjector.getAfwLibraryComponent());
    }

    public final IEnrollmentResponseFactory providesEnrollmentStateFactory() {
        return new EnrollmentResponseFactory();
    }

    /**
     * Bound to the main looper, so work posted to this handler runs on the main thread whichever
     * thread calls this method.
     */
    public final Handler providesMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Creates nothing: it returns whatever EnrollmentImpresario's companion currently holds, so
     * that object's lifetime is managed there.
     */
    public final Enrollment providesEnrollmentManager() {
        return EnrollmentImpresario.Companion.getEnrollment();
    }

    public final IEnrollmentProcessor providesCachedEnrollmentProcessor(Enrollment enrollment) {
        Intrinsics.checkParameterIsNotNull(enrollment, "enrollment");
        // The processor is reused from the enrollment rather than built anew. A null result fails
        // at once with the quoted call text as its message, instead of surfacing later.
        IEnrollmentProcessor processor = enrollment.getEnrollmentProcessingModel();
        Intrinsics.checkExpressionValueIsNotNull(processor, "enrollment.getEnrollmentProcessingModel()");
        return processor;
    }

    /**
     * Takes the same three dependencies as providesEnrollmentStateMachine and passes them in the
     * same order, returning a new executor each time.
     */
    public final IEnrollmentDirectApis providesEnrollmentDirectApiExecutor(IEnrollmentResponseFactory stateFactory,
            ClientStore registerApplication,
            RegisterApplicationStepHandler.Creator registerApplicationCreator) {
        Intrinsics.checkParameterIsNotNull(stateFactory, "stateFactory");
        Intrinsics.checkParameterIsNotNull(registerApplication, "registerApplication");
        Intrinsics.checkParameterIsNotNull(registerApplicationCreator, "registerApplicationCreator");
        return new EnrollmentDirectApiExecutor(stateFactory, registerApplication, registerApplicationCreator);
    }

    /** The state machine that walks the enrollment's steps (it registers this app at the end). */
    public final EnrollmentStateMachine providesEnrollmentStateMachine(IEnrollmentResponseFactory responseFactory,
            ClientStore registerApplication,
            RegisterApplicationStepHandler.Creator registerApplicationCreator) {
        Intrinsics.checkParameterIsNotNull(responseFactory, "responseFactory");
        Intrinsics.checkParameterIsNotNull(registerApplication, "registerApplication");
        Intrinsics.checkParameterIsNotNull(registerApplicationCreator, "registerApplicationCreator");
        return new EnrollmentStateMachine(responseFactory, registerApplication, registerApplicationCreator);
    }

    public static final class Companion {

        public Companion() {}

        /**
         * Accepts Kotlin's DefaultConstructorMarker, ignores it, and delegates to the no-arg
         * constructor; the static block above calls this form with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
