/*
 * Drives the EULA step: it keeps the EnrollmentStore for this step and rebuilds it from a step
 * payload through the inherited getDataModel. validateEula marks that store accepted and hands it
 * to processStep. getEulaEnrollment$default fills in the current step's input when the caller
 * omits it. toStepData yields data only for states whose step matches the store's request type.
 */
package app.enrollment.eula;

import app.enrollment.message.EnrollmentStore;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class EulaAcceptanceInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super EnrollmentStore>> {

    static {
        // Creates a Companion instance and discards it; the Companion declares only constructors.
        new EulaAcceptanceInteractor.Companion((DefaultConstructorMarker) null);
    }
    public final EnrollmentStore eulaEnrollment;

    public void validateEula() {
        // The flag is set on the held store before processStep, so the store handed over already
        // carries the accepted flag.
        this.getEulaEnrollment().setEulaValidated(true);
        this.processStep(this.getEulaEnrollment());
    }

    /**
     * Bridge for an omitted argument: with bit 0 of mask set, inputData becomes getInputData(), so
     * a caller passing null with mask 1 gets the current payload. Any non-null handler throws
     * UnsupportedOperationException.
     */
    public static EnrollmentStore getEulaEnrollment$default(EulaAcceptanceInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getEulaEnrollment");
        }
        if ((mask & 1) != 0) {
            // The default is the current step's payload.
            inputData = interactor.getInputData();
        }

        return interactor.getEulaEnrollment(inputData);
    }

    public EnrollmentStore getEulaEnrollment(String inputData) {
        // The held store is passed as the second argument to getDataModel along with the raw
        // payload.
        return this.getDataModel(inputData, this.getEulaEnrollment());
    }

    public EnrollmentStore getEulaEnrollment() {
        return this.eulaEnrollment;
    }

    public EulaAcceptanceInteractor(IEnrollmentProcessor model, EnrollmentStore eulaEnrollment, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.eulaEnrollment = eulaEnrollment;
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
        return state.getStep() == eulaEnrollment.getEnrollmentRequestType() ? getDataModel(state.getData(), eulaEnrollment) : null;
    }
}
