/*
 * Shows the MDM install message step to the UI as LiveData: the header, the HTML message turned
 * into styled text, an error text and whether user input is allowed. The constructor registers its
 * callback with the interactor and fills the fields from the interactor's default input data.
 * Later pending-input callbacks fill them again. Processing turns input off until a step failure
 * reports an error and turns it back on.
 */
package enrollment.steps.mdminstallmessage;

import android.text.Spanned;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.MdmInstallMessage;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.playstore.util.HtmlFormatter;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

public class MdmInstallMessageViewModel extends BaseEnrollmentViewModel<MdmInstallMessageInteractor> {
    public final MutableLiveData<Spanned> message = new MutableLiveData<>();
    public final MutableLiveData<String> header = new MutableLiveData<>();
    /**
     * Starts with no value. It becomes false when the message is processed and true on a step
     * failure.
     */
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public final BaseEnrollmentViewModel.Callback<MdmInstallMessage> callback = new BaseEnrollmentViewModel.Callback<MdmInstallMessage>() {
        @Override
        public void onStepFailure(String msg, MdmInstallMessage data) {
            // The error text is set first, then input is allowed again after
            // processMdmInstallMessage turned it off.
            getError().setValue(msg);
            getUserInputAllowed().setValue(true);
        }

        @Override
        public void onPendingUserInput(MdmInstallMessage data) {
            initialiseData(data);
        }
    };

    static {
        new Companion();
    }

    public MdmInstallMessageViewModel(MdmInstallMessageInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // The callback is registered before the data is loaded. The field already holds its value
        // here, because field initialisers run after super returns and before the rest of the
        // constructor body.
        interactor.setCallback(callback);
        Logger2.info("MdmInstallMessageViewModel", "init called", null, 4, null);
        // Mask 1 makes the bridge use the interactor's own input data in place of the null
        // argument.
        initialiseData(MdmInstallMessageInteractor.getMdmInstallMessage$default(interactor, null, 1, null));
    }

    public MutableLiveData<String> getError() {
        return error;
    }

    public MutableLiveData<String> getHeader() {
        return header;
    }

    public MutableLiveData<Spanned> getMessage() {
        return message;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return userInputAllowed;
    }

    public void processMdmInstallMessage() {
        getInteractor().processMdmInstallMessage();
        // Input is turned off only after the interactor has been asked to process; a later
        // onStepFailure turns it back on.
        getUserInputAllowed().setValue(false);
    }

    private void initialiseData(MdmInstallMessage dataModel) {
        Logger2.info("MdmInstallMessageViewModel", "initialiseData() called", null, 4, null);
        // The message text is HTML and becomes a Spanned for display, while the header is set as
        // plain text.
        getMessage().setValue(HtmlFormatter.fromHtml(dataModel.getMessage()));
        getHeader().setValue(dataModel.getHeader());
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
