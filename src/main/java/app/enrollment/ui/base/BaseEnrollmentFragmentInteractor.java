package app.enrollment.ui.base;

import app.util.SchedulerProvider;

import enrollment.processor.IEnrollmentProcessor;
import enrollment.step.EnrollmentState;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\b'\u0018\0 \u0012*\n\b\0\u0010\u0001 \u0001*\u00020\u0002*\f\b\u0001\u0010\u0003*\u0006\u0012\u0002\b\u00030\u00042\u000e\u0012\u0004\u0012\u0002H\u0001\u0012\u0004\u0012\u0002H\u00030\u0005:\u0001\u0012B\u0015\u0012\u0006\u0010\u0006\u001a\u00028\0\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\b\u0010\n\u001a\u00020\u000bH\u0016J\u0010\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH&J\u0010\u0010\u0010\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0016J\u0010\u0010\u0011\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH&\u00a8\u0006\u0013"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;",
        "T", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "S",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;",
        "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentInteractor;", "model", "dispatcherProvider",
        "Lcom/lanrilor/agent/utility/DispatcherProvider;",
        "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/utility/DispatcherProvider;)V",
        "evaluateCurrentState", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentState;", "onPendingUserInput",
        "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onResult", "onStepFailure",
        "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public abstract class BaseEnrollmentFragmentInteractor<T extends IEnrollmentProcessor, S extends BaseEnrollmentViewModel.Callback<?>> extends BaseEnrollmentInteractor<T, S> {
    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public BaseEnrollmentFragmentInteractor(@NotNull T model, @NotNull SchedulerProvider dispatcherProvider) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        super(model, dispatcherProvider);
    }

    @NotNull
    public EnrollmentState evaluateCurrentState() {
        // Reads the current state, then always fails with a NullPointerException.
        ((IEnrollmentProcessor) getModel()).getCallback().getCurrentState();
        throw null;
    }
}
