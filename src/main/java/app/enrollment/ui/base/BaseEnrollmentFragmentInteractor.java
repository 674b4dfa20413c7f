package app.enrollment.ui.base;

import app.core.agent.utility.DispatcherProvider;

import enrollment.processor.IEnrollmentProcessor;
import enrollment.step.EnrollmentState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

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

    public BaseEnrollmentFragmentInteractor(@NotNull T model, @NotNull DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        Intrinsics.checkParameterIsNotNull(model, "model");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
    }

    /** The step that the enrollment is at now, as the processor's state machine holds it. */
    @NotNull
    public EnrollmentState evaluateCurrentState() {
        return ((IEnrollmentProcessor) getModel()).getCallback().getCurrentState();
    }

    /** The current step's payload (its JSON), the default input of the steps' data models. */
    @NotNull
    public String getInputData() {
        return evaluateCurrentState().getData();
    }
}
