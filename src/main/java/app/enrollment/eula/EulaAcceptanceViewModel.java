/*
 * Presents the EULA screen through LiveData for the EULA text, an error message and whether the
 * user may act. The constructor registers a callback on the interactor, then loads the text from
 * the interactor's store, built from the current step input. processAcceptance asks the interactor
 * to validate and disables input. The callback re-enables input and shows the message after a
 * failure, or replaces the text when the step waits for user input.
 */
package app.enrollment.eula;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.EnrollmentStore;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class EulaAcceptanceViewModel extends BaseEnrollmentViewModel<EulaAcceptanceInteractor> {

    static {
        new EulaAcceptanceViewModel.Companion((DefaultConstructorMarker) null);
    }
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public final MutableLiveData<String> eulaContent = new MutableLiveData<>();
    /**
     * Unlike the other fields it is not final, and it holds no value until processAcceptance or a
     * failure sets it.
     */
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    /**
     * Kept as a field after it is registered on the interactor in the constructor.
     */
    public final Callback<EnrollmentStore> callback;

    /**
     * Static forwarder that calls initialiseData on the given view model.
     */
    public static final void access$initialiseData(EulaAcceptanceViewModel viewModel, String eulaContent) {
        viewModel.initialiseData(eulaContent);
    }

    public MutableLiveData<String> getError() {
        return this.error;
    }

    public MutableLiveData<String> getEulaContent() {
        return this.eulaContent;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    public void processAcceptance() {
        this.getInteractor().validateEula();
        // Stays false until onStepFailure sets it back to true.
        this.getUserInputAllowed().setValue(false);
    }

    public final void initialiseData(String eulaContent) {
        Logger2.info("EulaAcceptanceViewModel", "initialiseData() called", (Throwable) null, 4, (Object) null);
        this.getEulaContent().setValue(eulaContent);
    }

    public EulaAcceptanceViewModel(EulaAcceptanceInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // Failure shows the message and lets the user try again; a pending-input notice replaces
        // the shown text with the store's content.
        this.callback = new Callback<EnrollmentStore>() {
            @Override
            public void onStepFailure(String msg, EnrollmentStore data) {
                EulaAcceptanceViewModel.this.getError().setValue(msg);
                EulaAcceptanceViewModel.this.getUserInputAllowed().setValue(true);
            }

            @Override
            public void onPendingUserInput(EnrollmentStore data) {
                EulaAcceptanceViewModel.this.initialiseData(data.getContent());
            }
        };
        // The callback is registered before the initial content is read.
        interactor.setCallback(this.callback);
        Logger2.info("EulaAcceptanceViewModel", "init called", (Throwable) null, 4, (Object) null);
        // Mask 1 with a null string makes the bridge use the current step input.
        EnrollmentStore eulaEnrollment = EulaAcceptanceInteractor.getEulaEnrollment$default(interactor, (String) null, 1, (Object) null);
        this.getEulaContent().setValue(eulaEnrollment.getContent());
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
