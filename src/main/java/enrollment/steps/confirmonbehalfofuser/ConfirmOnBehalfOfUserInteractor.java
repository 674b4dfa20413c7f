package enrollment.steps.confirmonbehalfofuser;

import androidx.annotation.NonNull;

import app.core.agent.utility.DispatcherProvider;
import app.enrollment.message.ConfirmOnBehalfOfUser;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import enrollment.processor.IEnrollmentProcessor;
import enrollment.step.EnrollmentState;

/**
 * The step where the staging user confirms the user that the device is enrolled for: the console
 * sends the user's name, email account and address, and the confirmed (possibly corrected) values
 * go back with the confirmation.
 */
public class ConfirmOnBehalfOfUserInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor,
        BaseEnrollmentViewModel.Callback<? super ConfirmOnBehalfOfUser>> {

    public final ConfirmOnBehalfOfUser confirmOnBehalfOfUser;

    public ConfirmOnBehalfOfUserInteractor(@NonNull IEnrollmentProcessor model,
            @NonNull ConfirmOnBehalfOfUser confirmOnBehalfOfUser, @NonNull DispatcherProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.confirmOnBehalfOfUser = confirmOnBehalfOfUser;
    }

    public ConfirmOnBehalfOfUser getConfirmOnBehalfOfUser() {
        return confirmOnBehalfOfUser;
    }

    /** The step's data model filled from the payload (the current step's by default). */
    public ConfirmOnBehalfOfUser getData(@NonNull String inputData) {
        // The field is passed to getDataModel along with the payload to read.
        return getDataModel(inputData, confirmOnBehalfOfUser);
    }

    public ConfirmOnBehalfOfUser getData() {
        return getData(getInputData());
    }

    /** Confirms the user with the values shown (and possibly edited) on the screen. */
    public void process(@NonNull String userName, @NonNull String emailAccount, @NonNull String emailAddress) {
        // Starts from the current step's payload. The three shown values are then overwritten and
        // the confirmation flag set before the step is sent.
        ConfirmOnBehalfOfUser data = getData();
        data.setUserName(userName);
        data.setEmailAccount(emailAccount);
        data.setEmailAddress(emailAddress);
        data.setConfirmAccepted(true);
        processStep(data);
    }

    @Override
    protected Object toStepData(EnrollmentState state) {
        // Only a state of this step's type yields data. Any other step gives null, so a state the
        // console moved past is never read with this model.
        return state.getStep() == confirmOnBehalfOfUser.getEnrollmentRequestType()
                ? getDataModel(state.getData(), confirmOnBehalfOfUser) : null;
    }
}
