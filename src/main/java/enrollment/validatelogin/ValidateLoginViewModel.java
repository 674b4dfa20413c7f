/*
 * Drives the login-validation screen through observable fields. These carry the error text,
 * whether input is allowed, the credentials to show, a one-shot email-prompt flag and a one-shot
 * logo URI. The constructor registers a callback with the interactor, then loads the initial
 * state: credentials, the `EnableEmailPrompt` flag from the step input, and the branding logo. A
 * submit turns input off and forwards the entries to the interactor. The callback turns input back
 * on when the step fails or asks for more input.
 */
package enrollment.validatelogin;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import afw.account.BrandingHelper;
import app.enrollment.message.EnrollmentCaptcha;
import app.enrollment.message.LoginCredentials;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;
import app.viewmodel.SingleLiveEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateLoginViewModel extends BaseEnrollmentViewModel<ValidateLoginInteractor> {
    /**
     * Receives the step's results. On failure it shows the message and re-enables input; on
     * pending input it shows the new credentials.
     */
    public final Callback<LoginCredentials> callback;
    public final BrandingHelper brandingHelper;
    public final MutableLiveData<String> errorListener = new MutableLiveData();
    /**
     * `SingleLiveEvent` fields carry one-shot signals. `loginData` and `errorListener` hold their
     * latest value for observers.
     */
    public final SingleLiveEvent<Boolean> shouldPromptEmail = new SingleLiveEvent();
    public final SingleLiveEvent<Uri> logoImageUri = new SingleLiveEvent();
    public final MutableLiveData<LoginCredentials> loginData = new MutableLiveData();
    /**
     * False while a submission is in flight. In this class it only turns true again via the
     * callback paths or `initialiseData`.
     */
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData();
    public DispatcherProvider dispatcherProvider;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public ValidateLoginViewModel(ValidateLoginInteractor validateLoginInteractor, DispatcherProvider schedulerProvider, BrandingHelper brandingHelper, AfwApp afwApp) {
        super(validateLoginInteractor, schedulerProvider, afwApp);
        Intrinsics.checkParameterIsNotNull(validateLoginInteractor, "interactor");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(brandingHelper, "brandingHelper");
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        this.dispatcherProvider = schedulerProvider;
        this.brandingHelper = brandingHelper;
        this.callback = new Callback<LoginCredentials>() {
            @Override
            public void onStepFailure(String msg, LoginCredentials data) {
                Intrinsics.checkParameterIsNotNull(msg, "msg");
                Intrinsics.checkParameterIsNotNull(data, "data");
                // The error is shown and input re-enabled before the captcha is inspected, so a
                // failure without a captcha still unlocks the form.
                ValidateLoginViewModel.this.showError(msg);
                ValidateLoginViewModel.this.getUserInputAllowed().setValue(Boolean.valueOf(true));
                EnrollmentCaptcha captcha = data.getCaptcha();
                if (captcha == null) {
                    return;
                }
                // A captcha whose required flag is null fails with a null-pointer exception
                // instead of being treated as false.
                Boolean isCaptchaRequired = captcha.isCaptchaRequired();
                if (isCaptchaRequired == null) {
                    Intrinsics.throwNpe();
                }
                // Example: no captcha, or a required flag of false, only shows the error. A
                // required flag of true also replaces `loginData` with the failure's credentials,
                // which carry its captcha.
                if (isCaptchaRequired.booleanValue()) {
                    ValidateLoginViewModel.this.initialiseData(data);
                }
            }

            @Override
            public void onPendingUserInput(LoginCredentials loginCredentials) {
                Intrinsics.checkParameterIsNotNull(loginCredentials, "data");
                ValidateLoginViewModel.this.initialiseData(loginCredentials);
            }
        };
        validateLoginInteractor.setCallback(this.callback);
        Logger2.info$default("ValidateLoginViewModel", "init called", null, 4, null);
        // Runs after the callback is registered, so the interactor already has it when the initial
        // data is loaded.
        initData(validateLoginInteractor);
    }

    public MutableLiveData<String> getErrorListener() {
        return this.errorListener;
    }

    public MutableLiveData<LoginCredentials> getLoginData() {
        return this.loginData;
    }

    public SingleLiveEvent<Uri> getLogoImageUri() {
        return this.logoImageUri;
    }

    public SingleLiveEvent<Boolean> getShouldPromptEmail() {
        return this.shouldPromptEmail;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    /**
     * `setValue` on `MutableLiveData` must be called on the main thread. This method and
     * `showError` therefore belong to main-thread callers.
     */
    public final void initialiseData(LoginCredentials loginCredentials) {
        Logger2.info$default("ValidateLoginViewModel", "initialiseData() called", null, 4, null);
        getLoginData().setValue(loginCredentials);
        getUserInputAllowed().setValue(Boolean.valueOf(true));
    }

    public final void showError(String msg) {
        getErrorListener().setValue(msg);
    }

    public void validateLoginCredential(String username, byte[] password, String emailAccount, String emailAddress, String captcha) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(emailAccount, "emailAccount");
        Intrinsics.checkParameterIsNotNull(emailAddress, "emailAddress");
        Intrinsics.checkParameterIsNotNull(captcha, "captcha");
        // Input is locked before the interactor call, so a second submit cannot be made from the
        // form while this one is pending.
        getUserInputAllowed().setValue(Boolean.valueOf(false));
        getInteractor().validateLoginCredential(username, password, emailAccount, emailAddress, captcha);
    }

    /**
     * Shows the current step's credentials, asks for the email account and address when the step
     * says so (EnableEmailPrompt), and shows the organization's logo.
     */
    public final void initData(ValidateLoginInteractor validateLoginInteractor) {
        // Mask 3 takes both the step input and the app context from their defaults.
        LoginCredentials credentials = ValidateLoginInteractor.getLoginCredentials$default(validateLoginInteractor, null, null, 3, null);
        initialiseData(credentials);
        boolean promptEmail = false;
        try {
            // Example: input `{"EnableEmailPrompt":true}` gives true, while `{}` gives false.
            // Input that is not JSON is logged and leaves the prompt off.
            promptEmail = new JSONObject(validateLoginInteractor.getInputData()).optBoolean("EnableEmailPrompt", false);
        } catch (JSONException e) {
            Logger2.error("ValidateLoginViewModel", "step payload is not JSON", e);
        }
        // Always emitted, even when false, so observers get an explicit answer.
        getShouldPromptEmail().setValue(Boolean.valueOf(promptEmail));
        Uri logo = brandingHelper.getLogoContentUri();
        // With no logo URI from branding, no logo event is sent at all.
        if (logo != null) {
            getLogoImageUri().setValue(logo);
        }
    }
}
