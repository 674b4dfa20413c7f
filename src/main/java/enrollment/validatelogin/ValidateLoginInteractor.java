/*
 * Loads and submits the credentials for the login-validation enrollment step. The credentials
 * model given at construction is the template. `getLoginCredentials` fills that template from the
 * step's JSON input. `validateLoginCredential` then copies the user's entries into the result and
 * passes it to `processStep`. `toStepData` turns an incoming `EnrollmentState` into this step's
 * data, but only when the state's step matches the template's request type. The view model
 * installs its callback through `setCallback` before any step result can reach it.
 */
package enrollment.validatelogin;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.LoginCredentials;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;
import enrollment.step.EnrollmentState;

public class ValidateLoginInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super LoginCredentials>> {
    /**
     * Set once at construction and never replaced. It is the template given to `getDataModel` and
     * the source of the request type that `toStepData` matches against.
     */
    public final LoginCredentials credentials;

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

    /**
     * The base constructor runs before these null checks, so a null argument reaches `super`
     * before the check rejects it.
     */
    public ValidateLoginInteractor(IEnrollmentProcessor iEnrollmentProcessor, LoginCredentials loginCredentials, DispatcherProvider schedulerProvider) {
        super(iEnrollmentProcessor, schedulerProvider);
        Intrinsics.checkParameterIsNotNull(iEnrollmentProcessor, "model");
        Intrinsics.checkParameterIsNotNull(loginCredentials, "data");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "dispatcherProvider");
        this.credentials = loginCredentials;
    }

    // Default-argument bridge: bit 1 defaults inputData, bit 2 defaults appContext
    public static LoginCredentials getLoginCredentials$default(ValidateLoginInteractor interactor, String inputData, AfwApp appContext, int mask, Object marker) {
        // A non-null marker is rejected at once, before any argument is defaulted.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLoginCredentials");
        }
        // Example: both callers in this package pass mask 3 (binary 11). Both bits are set, so the
        // input comes from `getInputData()` and the app from `AfwApp.getAppContext()`.
        if ((mask & 1) != 0) {
            inputData = interactor.getInputData();
        }
        if ((mask & 2) != 0) {
            appContext = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        }
        return interactor.getLoginCredentials(inputData, appContext);
    }

    /**
     * The result comes from `getDataModel` with the stored credentials as template, and is then
     * overwritten with the fields parsed from `inputData`. The app argument is only null-checked
     * here. Malformed JSON makes the `JSONObject` constructor fail, and that exception escapes
     * through `sneakyThrow` without being declared.
     */
    public LoginCredentials getLoginCredentials(String inputData, AfwApp afwApp) {
        try {
            Intrinsics.checkParameterIsNotNull(inputData, "inputData");
            Intrinsics.checkParameterIsNotNull(afwApp, "appContext");
            LoginCredentials logonCredentialsOrThrowException = getDataModel(inputData, getData());
            logonCredentialsOrThrowException.parseJson(new JSONObject(inputData));
            return logonCredentialsOrThrowException;
        } catch (Throwable throwable) {
            // `sneakyThrow` never returns. The outer `throw` only lets the compiler treat this
            // branch as finished without a return value.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setCallback(BaseEnrollmentViewModel.Callback<? super LoginCredentials> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The base registers this interactor with the processor.
        super.setCallback(callback);
    }

    /**
     * The password bytes are decoded as UTF-8 into a String on the model. The captcha text is kept
     * only if the model carries a captcha object; otherwise it is dropped.
     */
    public void validateLoginCredential(String username, byte[] password, String emailAccount, String emailAddress, String captcha) {
        Intrinsics.checkParameterIsNotNull(username, "username");
        Intrinsics.checkParameterIsNotNull(password, "password");
        Intrinsics.checkParameterIsNotNull(emailAccount, "emailAccount");
        Intrinsics.checkParameterIsNotNull(emailAddress, "emailAddress");
        Intrinsics.checkParameterIsNotNull(captcha, "captcha");
        // The current step's credentials model, filled in with what the user typed, is sent on
        // as the step's input.
        LoginCredentials credentials = getLoginCredentials$default(this, null, null, 3, null);
        credentials.username = username;
        credentials.password = new String(password, java.nio.charset.StandardCharsets.UTF_8);
        credentials.emailUserName = emailAccount == null ? "" : emailAccount;
        credentials.emailAddress = emailAddress == null ? "" : emailAddress;
        if (credentials.captcha != null) {
            credentials.captcha.captchaValue = captcha;
        }
        // The filled-in model becomes the step's input. Results come back through the callback set
        // in `setCallback`.
        processStep(credentials);
    }

    /**
     * Returns the construction-time template, not a model parsed from the input.
     */
    public LoginCredentials getData() {
        return this.credentials;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is unchecked and erased, so no cast check happens at run time. The
        // original throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        // Steps are compared with `==`. On a match, the state's payload is converted with the
        // stored credentials as template; any other step's state gives null.
        return state.getStep() == credentials.getEnrollmentRequestType() ? getDataModel(state.getData(), credentials) : null;
    }
}
