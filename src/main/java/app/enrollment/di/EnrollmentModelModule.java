package app.enrollment.di;

import android.os.Handler;
import android.os.Looper;
import app.core.agent.dagger.ApplicationInjector;
import app.core.agent.enrollment.model.Enrollment;
import app.enrollment.model.EnrollmentDirectApiExecutor;
import app.enrollment.model.EnrollmentImpresario;
import app.core.agent.enrollment.model.IEnrollmentDirectApis;
import app.enrollment.message.ClientStore;
import enrollment.processor.EnrollmentProcessorProvider;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.processor.IEnrollmentProcessorProvider;
import app.core.agent.enrollment.model.state.EnrollmentStateFactory;
import app.core.agent.enrollment.model.state.IEnrollmentStateFactory;
import enrollment.state.handlers.RegisterApplicationStepHandler;
import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = "\0n\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\t\b\u0007\u0018\0 /2\u00020\u0001:\u0001/B\u0005\u00a2\u0006\u0002\u0010\u0002J@\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0007J\u0010\u0010\u0013\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\nH\u0007J(\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u0016\u001a\u00020\u0017H\u0007J \u0010\u0018\u001a\u00020\u00192\u0006\u0010\u001a\u001a\u00020\b2\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001eH\u0007J\b\u0010\u001f\u001a\u00020\nH\u0007J.\u0010 \u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\n2\b\b\u0001\u0010!\u001a\u00020\u00042\b\b\u0001\u0010\"\u001a\u00020\u00042\b\b\u0001\u0010#\u001a\u00020\u0004H\u0007J\u0010\u0010$\u001a\u00020%2\u0006\u0010&\u001a\u00020'H\u0007J\u0010\u0010(\u001a\u00020\u00172\u0006\u0010\t\u001a\u00020\nH\u0007J\b\u0010)\u001a\u00020\bH\u0007J\u0010\u0010*\u001a\u00020\f2\u0006\u0010+\u001a\u00020\u0015H\u0007J\b\u0010,\u001a\u00020\u0010H\u0007J@\u0010-\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0007J@\u0010.\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0012H\u0007\u00a8\u00060", d2 = {"Lcom/lanrilor/agent/enrollmentv2/di/EnrollmentModelModule;",
        "", "()V", "providesAutoEnrollmentProcessor",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "context",
        "Lcom/lanrilor/afw/lib/AfwApp;", "enrollmentStateFactory",
        "Lcom/lanrilor/agent/enrollmentv2/model/state/IEnrollmentStateFactory;", "enrollment",
        "Lcom/lanrilor/agent/enrollmentv2/model/Enrollment;", "enrollmentStateMachine",
        "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentStateMachine;", "dispatcherProvider",
        "Lcom/lanrilor/agent/utility/DispatcherProvider;", "handler", "Landroid/os/Handler;", "configurationManager",
        "Lcom/lanrilor/agent/ConfigurationManager;", "providesCachedEnrollmentProcessor",
        "providesDefaultEnrollmentState", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentState;",
        "startStepProvider", "Lcom/lanrilor/agent/enrollmentv2/utils/EnrollmentStartStepProvider;",
        "providesEnrollmentDirectApiExecutor", "Lcom/lanrilor/agent/enrollmentv2/model/IEnrollmentDirectApis;",
        "stateFactory", "registerApplication", "Lcom/lanrilor/agent/enrollmentv2/model/data/RegisterApplication;",
        "registerApplicationCreator",
        "Lcom/lanrilor/agent/enrollmentv2/model/state/handlers/RegisterApplicationStepHandler$Creator;",
        "providesEnrollmentManager", "providesEnrollmentProcessor", "manualEnrollmentProcessor",
        "autoEnrollmentProcessor", "silentEnrollmentProcessor", "providesEnrollmentProcessorProvider",
        "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessorProvider;", "appInjector",
        "Lcom/lanrilor/agent/dagger/ApplicationInjector;", "providesEnrollmentStartStepProvider",
        "providesEnrollmentStateFactory", "providesEnrollmentStateMachine", "enrollmentState", "providesMainHandler",
        "providesManualEnrollmentProcessor", "providesSilentEnrollmentProcessor", "Companion",
        "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class EnrollmentModelModule {
    static {
        new Companion(null);
    }

    public final IEnrollmentProcessorProvider providesEnrollmentProcessorProvider(ApplicationInjector appInjector) {
        Intrinsics.checkParameterIsNotNull(appInjector, "appInjector");
        return new EnrollmentProcessorProvider(appInjector.getComponent());
    }

    public final IEnrollmentStateFactory providesEnrollmentStateFactory() {
        return new EnrollmentStateFactory();
    }

    public final Handler providesMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public final Enrollment providesEnrollmentManager() {
        return EnrollmentImpresario.Companion.getEnrollment();
    }

    public final IEnrollmentProcessor providesCachedEnrollmentProcessor(Enrollment enrollment) {
        Intrinsics.checkParameterIsNotNull(enrollment, "enrollment");
        IEnrollmentProcessor processor = enrollment.getEnrollmentProcessingModel();
        Intrinsics.checkExpressionValueIsNotNull(processor, "enrollment.getEnrollmentProcessingModel()");
        return processor;
    }

    public final IEnrollmentDirectApis providesEnrollmentDirectApiExecutor(IEnrollmentStateFactory stateFactory,
            ClientStore registerApplication,
            RegisterApplicationStepHandler.Creator registerApplicationCreator) {
        Intrinsics.checkParameterIsNotNull(stateFactory, "stateFactory");
        Intrinsics.checkParameterIsNotNull(registerApplication, "registerApplication");
        Intrinsics.checkParameterIsNotNull(registerApplicationCreator, "registerApplicationCreator");
        return new EnrollmentDirectApiExecutor(stateFactory, registerApplication, registerApplicationCreator);
    }

    public static final class Companion {

        public Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
