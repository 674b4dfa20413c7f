/*
 * Drives the password-creation step of enrollment. It exposes the email, a step error, a password
 * error and an input-allowed flag as LiveData. It checks the two typed passwords locally and hands
 * a valid one to the interactor. The interactor reports back through callback, which either
 * refills the form or re-enables input and shows the failure message. The constructor registers
 * callback with the interactor, then fills the form from the data the interactor already holds.
 */
package enrollment.ui.step.galrezo;

import androidx.lifecycle.MutableLiveData;

import app.enrollment.message.GalreZoUserPassword;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.res.strings.StringResources;
import app.core.agent.utility.DispatcherProvider;
import app.credential.logging.Logger;
import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import java.util.Objects;

public class CreateGalreZoPasswordViewModel extends BaseEnrollmentViewModel<CreateGalreZoPasswordInteractor> {
    private static final String TAG = "CreatePasswordViewModel";
    @NotNull
    public final AfwApp afwApp;
    @NotNull
    public final Callback<GalreZoUserPassword> callback;
    /**
     * Email shown on the form, taken from the step's GalreZoUserPassword payload in populateData.
     */
    @NotNull
    public MutableLiveData<String> emailAddress;
    /**
     * Message from a failed step; only onStepFailure sets it.
     */
    @NotNull
    public MutableLiveData<String> errorData;
    /**
     * Local validation text from process, either the minimum-length or the no-match message.
     */
    @NotNull
    public MutableLiveData<String> passwordError;
    /**
     * False while a password is being processed. It is set back to true by populateData, by
     * onStepFailure or by a local validation error.
     */
    @NotNull
    public MutableLiveData<Boolean> userInputAllowed;

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public CreateGalreZoPasswordViewModel(@NotNull CreateGalreZoPasswordInteractorFactory interactorFactory, @NotNull DispatcherProvider dispatcherProvider, @NotNull AfwApp afwApp) {
        super(interactorFactory.get(), dispatcherProvider, afwApp);
        Intrinsics.checkParameterIsNotNull(interactorFactory, "interactorFactory");
        Intrinsics.checkParameterIsNotNull(dispatcherProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        this.afwApp = afwApp;
        this.errorData = new MutableLiveData<>();
        this.userInputAllowed = new MutableLiveData<>();
        this.emailAddress = new MutableLiveData<>();
        this.passwordError = new MutableLiveData<>();
        // Receives the processor's reports for this step: a request for input refills the form,
        // and a failure unlocks it and publishes the message.
        this.callback = new Callback<GalreZoUserPassword>() {
            @Override
            public void onPendingUserInput(@NotNull GalreZoUserPassword data) {
                Intrinsics.checkParameterIsNotNull(data, "data");
                Logger.info(TAG, "input required", null, 4, null);
                CreateGalreZoPasswordViewModel.this.populateData(data);
            }

            @Override
            public void onStepFailure(@NotNull String msg, @NotNull GalreZoUserPassword data) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                Intrinsics.checkParameterIsNotNull(data, "data");
                Logger.info(TAG, "step failure", null, 4, null);
                // Input was disabled when process sent the password, so it must be re-enabled here
                // or the user could not retry after the failure.
                CreateGalreZoPasswordViewModel.this.getUserInputAllowed().setValue(true);
                CreateGalreZoPasswordViewModel.this.getErrorData().setValue(msg);
            }
        };
        ((CreateGalreZoPasswordInteractor) getInteractor()).setCallback(this.callback);
        // Initial fill uses the interactor's current data, so the email appears without waiting
        // for a callback.
        populateData(((CreateGalreZoPasswordInteractor) getInteractor()).getData());
    }

    @NotNull
    public AfwApp getAfwApp() {
        return this.afwApp;
    }

    @NotNull
    public MutableLiveData<String> getEmailAddress() {
        return this.emailAddress;
    }

    @NotNull
    public MutableLiveData<String> getErrorData() {
        return this.errorData;
    }

    @NotNull
    public MutableLiveData<String> getPasswordError() {
        return this.passwordError;
    }

    @NotNull
    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    /**
     * Sets the email and unlocks input. It runs once at construction and again whenever the
     * processor asks for input.
     */
    public final void populateData(GalreZoUserPassword galreZoUserPassword) {
        Logger.info(TAG, "populate data", null, 4, null);
        getEmailAddress().setValue(galreZoUserPassword.getEmail());
        getUserInputAllowed().setValue(true);
    }

    /**
     * Checks the length first, then equality, before anything reaches the interactor. For example,
     * "abc12345" with "abc12345" passes and locks input. "abc1234" fails on length whatever the
     * confirmation is. "abc12345" with "abc12346" gives the no-match error.
     */
    public void process(@NotNull String password, @NotNull String confirmPassword) {
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(confirmPassword, "confirmPassword");
        if (password.length() >= 8) {
            if (Objects.equals(password, confirmPassword)) {
                Logger.info(TAG, "processing input", null, 4, null);
                // Input stays locked until the interactor answers through callback. The value sent
                // is confirmPassword, which equals password on this path.
                getUserInputAllowed().setValue(false);
                ((CreateGalreZoPasswordInteractor) getInteractor()).process(confirmPassword);
                return;
            }
            // Mismatch branch: the form is unlocked so the user can correct either field.
            getUserInputAllowed().setValue(true);
            getPasswordError().setValue(getAfwApp().getString(StringResources.toast_msg_passcode_no_match));
            return;
        }
        // Only password's length is checked. The value 8 is also passed as the format argument of
        // the message shown.
        getPasswordError().setValue(getAfwApp().getString(StringResources.toast_msg_passcode_error_minimum_length, 8));
        getUserInputAllowed().setValue(true);
    }
}
