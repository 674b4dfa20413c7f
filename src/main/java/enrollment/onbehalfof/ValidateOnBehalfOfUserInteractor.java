/*
 * Builds and submits the on-behalf-of user validation step of enrollment. process turns the step's
 * current input data into a ValidateOnBehalfOfUser2 through getDataModel, using the injected
 * validateOnBehalfOfUser as the template. It then sets the user name, marks the input as provided
 * and hands the result to processStep. toStepData converts an EnrollmentState into the same data
 * type, but only when the state belongs to this step.
 */
package enrollment.onbehalfof;

import app.enrollment.message.ValidateOnBehalfOfUser2;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;
import enrollment.step.EnrollmentState;

public class ValidateOnBehalfOfUserInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateOnBehalfOfUser2>> {
    /**
     * Template passed to getDataModel; its request type also identifies this step in toStepData.
     */
    public final ValidateOnBehalfOfUser2 validateOnBehalfOfUser;
    
    static {
        new Companion(null);
    }
    
    // Kotlin default-argument form of getData: bit 0 of the mask selects the default input data.
    public static ValidateOnBehalfOfUser2 getData$default(ValidateOnBehalfOfUserInteractor interactor, String inputData, int mask, Object marker) {
        // Only a null marker is accepted; anything else throws before any input data is read.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getData");
        }
        if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        return interactor.getData(inputData);
    }
    
    public ValidateOnBehalfOfUser2 getValidateOnBehalfOfUser() {
        return this.validateOnBehalfOfUser;
    }
    
    public ValidateOnBehalfOfUser2 getData(String inputData) {
        return this.getDataModel(inputData, this.getValidateOnBehalfOfUser());
    }
    
    public void process(String userName) {
       
        // Mask 1 with a null argument means the step's current input data from getInputData() is
        // parsed.
        final ValidateOnBehalfOfUser2 data = getData$default(this, null, 1, null);
        data.setUserName(userName);
        // Marks the data as carrying the user's answer; it is set together with the name before
        // the step is processed.
        data.setUserInputProvided(true);
        this.processStep(data);
    }
    
    public ValidateOnBehalfOfUserInteractor(IEnrollmentProcessor model, ValidateOnBehalfOfUser2 validateOnBehalfOfUser, DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
       
        
        
        this.validateOnBehalfOfUser = validateOnBehalfOfUser;
    }
    
    public static final class Companion {
        
        public Companion() {}
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
    }
    

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == validateOnBehalfOfUser.getEnrollmentRequestType() ? getDataModel(state.getData(), validateOnBehalfOfUser) : null;
    }
}
