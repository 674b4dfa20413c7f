/*
 * Drives the username screen: process logs the name, ignores an empty one, and otherwise locks
 * input and passes the name to the interactor. The callback, registered on the interactor at
 * construction, unlocks input when the step waits for user input again or fails, and on failure
 * also publishes the message to errorData.
 */
package app.enrollment.ui.steps.validateusername;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.ValidateUserName;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ValidateUserViewModel extends BaseEnrollmentViewModel<ValidateUserInteractor> {
    public MutableLiveData<String> errorData = new MutableLiveData<>();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    public final Callback<ValidateUserName> callback = new Callback<ValidateUserName>() {
        @Override
        public void onPendingUserInput(ValidateUserName data) {
            ValidateUserViewModel.this.getUserInputAllowed().setValue(true);
        }

        @Override
        public void onStepFailure(String msg, ValidateUserName data) {
            ValidateUserViewModel.this.getUserInputAllowed().setValue(true);
            ValidateUserViewModel.this.getErrorData().setValue(msg);
        }
    };

    static {
        new Companion(null);
    }

    public ValidateUserViewModel(ValidateUserInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // Field initializers have already run by this point, so getCallback() returns the
        // anonymous callback, not null.
        interactor.setCallback(getCallback());
    }

    public MutableLiveData<String> getErrorData() {
        return this.errorData;
    }

        public MutableLiveData<Boolean> getUserInputAllowed() {
            return this.userInputAllowed;
        }

        public void process(String userName) {
            Logger2.info("ValidateUserViewModel", "process with userName " + userName, null, 4, null);
            // userName must be non-null; an empty one is only logged and leaves the input state
            // unchanged.
            if (userName.length() == 0) {
                Logger2.info("ValidateUserViewModel", "cannot process with empty value", null, 4, null);
            } else {
                // Input is locked before the hand-off so the user can't submit twice; only
                // onPendingUserInput or onStepFailure set it back to true.
                getUserInputAllowed().setValue(false);
                getInteractor().process(userName);
            }
        }

        public Callback<ValidateUserName> getCallback() {
            return this.callback;
        }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
