package app.core.agent.enrollment.ui.screens.createnewuser;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import java.util.ArrayList;
import java.util.List;

import app.core.agent.utility.DispatcherProvider;
import app.enrollment.blocked.viewmodel.factory.CreateNewUserInteractor;
import app.enrollment.message.CreateEnrollmentUser;
import app.enrollment.ui.base.BaseEnrollmentViewModel;

/**
 * The create-new-user step's screen state: the security and message types the console offers
 * (by name), whether input is allowed, and the step's error message. The names the user picks go
 * back to the console as the types' codes.
 */
public class CreateNewUserViewModel extends BaseEnrollmentViewModel<CreateNewUserInteractor> {

    public final MutableLiveData<List<String>> securityTypeList = new MutableLiveData<>();
    public final MutableLiveData<List<String>> messageTypeList = new MutableLiveData<>();
    public final MutableLiveData<String> errorData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();

    /**
     * One callback serves both the step's own updates and the user-existence check, so every
     * answer lands in the same LiveData.
     */
    public final Callback<CreateEnrollmentUser> callback = new Callback<CreateEnrollmentUser>() {
        @Override
        public void onPendingUserInput(CreateEnrollmentUser data) {
            // The lists are refreshed before input is allowed again, so observers see the new
            // types before the user can act.
            showTypes(data);
            userInputAllowed.setValue(Boolean.TRUE);
        }

        @Override
        public void onStepFailure(String msg, CreateEnrollmentUser data) {
            // Input opens again so the user can retry; the type lists keep their last values.
            userInputAllowed.setValue(Boolean.TRUE);
            errorData.setValue(msg);
        }
    };

    public CreateNewUserViewModel(CreateNewUserInteractor interactor, DispatcherProvider dispatcherProvider,
            AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // Set before any request is made. The lists are filled at once from the interactor's
        // current data rather than waiting for a callback.
        interactor.setCallback(callback);
        showTypes(interactor.getData(interactor.getInputData()));
    }

    private void showTypes(CreateEnrollmentUser data) {
        // The names (map keys) are copied into new lists, so a later change to the maps doesn't
        // alter what is shown; the order is the maps' key order.
        securityTypeList.setValue(new ArrayList<>(data.getSecurityTypes().keySet()));
        messageTypeList.setValue(new ArrayList<>(data.getMessageTypes().keySet()));
    }

    public MutableLiveData<List<String>> getSecurityTypeList() {
        return securityTypeList;
    }

    public MutableLiveData<List<String>> getMessageTypeList() {
        return messageTypeList;
    }

    public MutableLiveData<String> getErrorData() {
        return errorData;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return userInputAllowed;
    }

    /** Asks the console whether the user exists; the answer refreshes the step's data. */
    public void checkUserExistence(String userName) {
        // setValue must run on the main thread. Input stays off until the callback answers.
        userInputAllowed.setValue(Boolean.FALSE);
        getInteractor().checkUserExistence(userName, callback);
    }

    public void process(String userName, boolean autoGeneratePassword, String password, String confirmPassword,
            String emailAddress, String emailAccount, String securityTypeName, String messageTypeName) {
        userInputAllowed.setValue(Boolean.FALSE);
        CreateNewUserInteractor interactor = getInteractor();
        CreateEnrollmentUser data = interactor.getCreateEnrollmentUser();
        // An unknown or null name has no code here; the data's current message type is sent
        // instead.
        Integer messageType = data.getMessageTypes().get(messageTypeName);
        interactor.process(userName, autoGeneratePassword, password, confirmPassword, emailAddress, emailAccount,
                interactor.getSecurityType(securityTypeName).getInt(),
                messageType != null ? messageType : data.getMessageType());
    }
}
