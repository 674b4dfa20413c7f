/*
 * Serves the blocked-enrollment step: it holds the step's EnrollmentData and passes it to the
 * inherited getDataModel, either with an explicit payload or, through getData$default, with the
 * current step's input. performRetry reports a status to the processor returned by getModel.
 * toStepData turns an EnrollmentState into this step's data only when the state's step matches the
 * held data's request type.
 */
package app.enrollment.blocked.viewmodel.factory;

import app.enrollment.message.EnrollmentData;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class EnrollmentBlockedInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super EnrollmentData>> {

    static {
        // Creates a Companion instance and discards it; the Companion declares nothing beyond its
        // two constructors.
        new EnrollmentBlockedInteractor.Companion((DefaultConstructorMarker) null);
    }
    public final EnrollmentData data;

    public void performRetry() {
        Logger2.verbose("EnrollmentBlockedInteractor", "performRetry() aborting enrollment ", (Throwable) null, 4, (Object) null);
        // Sends status code 1 with an empty message; the log line above calls this aborting
        // enrollment.
        this.getModel().notifyStatus(1, "");
    }

    /**
     * Bridge for an omitted argument: bit 0 of mask set means inputData is replaced by
     * getInputData(), so mask 1 ignores whatever string was passed. A non-null handler always
     * throws UnsupportedOperationException.
     */
    public static EnrollmentData getData$default(EnrollmentBlockedInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            // The default is the current step's payload.
            inputData = interactor.getInputData();
        }

        return interactor.getData(inputData);
    }

    public EnrollmentData getData(String inputData) {
        // The held data is the second argument to getDataModel, next to the raw input string.
        return this.getDataModel(inputData, this.data);
    }

    public EnrollmentBlockedInteractor(EnrollmentData data, IEnrollmentProcessor model, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.data = data;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == data.getEnrollmentRequestType() ? getDataModel(state.getData(), data) : null;
    }
}
