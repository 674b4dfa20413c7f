/*
 * Backs the welcome screen: on construction it registers its callback with the interactor and
 * fills message and header from the interactor's current data. When the step waits for user input,
 * the callback refreshes both from the new data; on failure it publishes the message to error and
 * unlocks input. onContinueClicked acknowledges the step and locks input until a callback answers.
 */
package app.enrollment.ui.steps.welcomemessage;

import android.text.Spanned;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.WelcomeMessage;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.playstore.util.HtmlFormatter;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class WelcomeMessageViewModel extends BaseEnrollmentViewModel<WelcomeMessageInteractor> {
    /**
     * Holds the message after HTML parsing, as styled Spanned text.
     */
    public final MutableLiveData<Spanned> message = new MutableLiveData<>();
    public final MutableLiveData<String> header = new MutableLiveData<>();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();
    public final MutableLiveData<String> error = new MutableLiveData<>();
    public final Callback<WelcomeMessage> callback = new Callback<WelcomeMessage>() {
        @Override
        public void onStepFailure(String msg, WelcomeMessage data) {
            WelcomeMessageViewModel.this.getError().setValue(msg);
            WelcomeMessageViewModel.this.getUserInputAllowed().setValue(true);
        }

        @Override
        public void onPendingUserInput(WelcomeMessage data) {
            WelcomeMessageViewModel.this.initialiseData(data);
        }
    };

    static {
        new Companion(null);
    }

    public WelcomeMessageViewModel(WelcomeMessageInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // The callback is set before the initial load so pending-input updates arriving from then
        // on reach initialiseData.
        interactor.setCallback(callback);
        Logger2.info("WelcomeMessageViewModel", "init called", null, 4, null);
        // Mask 1 makes the bridge use the interactor's current input data.
        initialiseData(WelcomeMessageInteractor.getData$default(interactor, null, 1, null));
    }

    public MutableLiveData<Spanned> getMessage() {
        return this.message;
    }

    public MutableLiveData<String> getHeader() {
        return this.header;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

        public MutableLiveData<String> getError() {
            return this.error;
        }

        public void onContinueClicked() {
            getInteractor().processWelcomeMessage();
            // Input is locked after the hand-off; onStepFailure is the only path here that sets it
            // back to true.
            getUserInputAllowed().setValue(false);
        }

        /**
         * Being final, it can be called from the constructor without dispatching to a subclass
         * override.
         */
        public final void initialiseData(WelcomeMessage dataModel) {
            Logger2.info("WelcomeMessageViewModel", "initialiseData() called", null, 4, null);
            getMessage().setValue(HtmlFormatter.fromHtml(dataModel.getMessage()));
            getHeader().setValue(dataModel.getHeader());
        }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
