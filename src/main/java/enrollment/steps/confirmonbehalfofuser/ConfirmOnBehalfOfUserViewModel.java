package enrollment.steps.confirmonbehalfofuser;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.core.agent.utility.DispatcherProvider;
import app.enrollment.message.ConfirmOnBehalfOfUser;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util2.Logger2;

/**
 * The confirm-on-behalf-of-user step's screen state: the user the console sent (shown for the
 * staging user to confirm or correct), whether input is allowed, and the step's error message.
 */
public class ConfirmOnBehalfOfUserViewModel extends BaseEnrollmentViewModel<ConfirmOnBehalfOfUserInteractor> {

    public final MutableLiveData<ConfirmOnBehalfOfUser> confirmData = new MutableLiveData<>();
    public final MutableLiveData<String> errorData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();

    public final Callback<ConfirmOnBehalfOfUser> callback = new Callback<ConfirmOnBehalfOfUser>() {
        @Override
        public void onPendingUserInput(ConfirmOnBehalfOfUser data) {
            // The pending step's data replaces what the screen shows, and input is allowed again.
            confirmData.setValue(data);
            userInputAllowed.setValue(Boolean.TRUE);
        }

        @Override
        public void onStepFailure(String msg, ConfirmOnBehalfOfUser data) {
            // confirmData is not touched on failure. Only input is enabled again and the error
            // message is set.
            userInputAllowed.setValue(Boolean.TRUE);
            errorData.setValue(msg);
        }
    };

    public ConfirmOnBehalfOfUserViewModel(ConfirmOnBehalfOfUserInteractor interactor,
            DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // Set in the constructor, so it is in place before any process call can report a result.
        interactor.setCallback(callback);
        // The values the console sent for this step, shown until the user changes them.
        confirmData.setValue(interactor.getData());
    }

    public MutableLiveData<ConfirmOnBehalfOfUser> getConfirmData() {
        return confirmData;
    }

    public MutableLiveData<String> getErrorData() {
        return errorData;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return userInputAllowed;
    }

    public void process(String userName, String emailAccount, String emailAddress) {
        // An empty user name is refused here: nothing is sent and input stays enabled. The two
        // email values are not checked and may be empty.
        if (userName.length() == 0) {
            Logger2.info("ConfirmOnBehalfOfUserViewModel", "cannot process with empty user name", null, 4, null);
            userInputAllowed.setValue(Boolean.TRUE);
            return;
        }
        // Input stays disabled until the callback reports pending input or a failure.
        userInputAllowed.setValue(Boolean.FALSE);
        getInteractor().process(userName, emailAccount, emailAddress);
    }
}
