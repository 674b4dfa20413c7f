/*
 * Fills in and submits the username-validation step: process gets the step's model from the base's
 * current input data and the injected ValidateUserName, sets the typed name and a true validity on
 * it, and hands it to processStep. toStepData lets the base class match an EnrollmentState to this
 * step by request type.
 */
package app.enrollment.ui.steps.validateusername;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateUserName;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class ValidateUserInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateUserName>> {
    /**
     * Template passed to getDataModel; its request type is also the key toStepData matches states
     * against.
     */
    public final ValidateUserName validateUserName;

    static {
        new Companion(null);
    }

    public ValidateUserInteractor(IEnrollmentProcessor model, AfwApp context, ValidateUserName validateUserName, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.validateUserName = validateUserName;
    }

    // Default-argument bridge for getData; bit 0 of mask means inputData was left out
    public static ValidateUserName getData$default(ValidateUserInteractor interactor, String inputData, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        return interactor.getData(inputData);
    }

    public ValidateUserName getValidateUserName() {
        return this.validateUserName;
    }

        public ValidateUserName getData(String inputData) {
            return getDataModel(inputData, getValidateUserName());
        }

        public void process(String userName) {
            // Mask 1 with a null inputData makes the bridge fill in getInputData(), so the model
            // reflects the input data the base currently holds.
            ValidateUserName userNameCheckPoint = getData$default(this, null, 1, null);
            userNameCheckPoint.setUserName(userName);
            // Validity is set to true with no check here; the view model only calls process with a
            // non-empty name.
            userNameCheckPoint.setValid(true);
            // Both fields must be set before this call so the submitted step carries the typed
            // name.
            processStep(userNameCheckPoint);
        }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == validateUserName.getEnrollmentRequestType() ? getDataModel(state.getData(), validateUserName) : null;
    }
}
