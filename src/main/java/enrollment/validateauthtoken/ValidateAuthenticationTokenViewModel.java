/*
 * Presentation state for the authentication-token step: it exposes LiveData for the token text,
 * captcha image, error message and whether input is enabled, and forwards the user's entry to the
 * interactor. The constructor registers the callback with the interactor and then loads the
 * initial request from the interactor's input data. On failure the error is published, input is
 * re-enabled and a required captcha is reloaded from the failed request; on pending input the
 * whole form is reloaded.
 */
package enrollment.validateauthtoken;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import app.enrollment.message.EnrollmentCaptcha;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.EnrollmentUtils;
import app.core.agent.utility.DispatcherProvider;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class ValidateAuthenticationTokenViewModel extends BaseEnrollmentViewModel<ValidateAuthenticationTokenInteractor> {

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public final MutableLiveData<String> authTokenData = new MutableLiveData<>();
    /**
     * Callback the interactor invokes; both paths end with userInputAllowed set to true, so the
     * form is usable again after either event.
     */
    public final BaseEnrollmentViewModel.Callback<ValidateAuthenticationTokenRequest> callback = new BaseEnrollmentViewModel.Callback<ValidateAuthenticationTokenRequest>() {
        @Override
        public void onStepFailure(String msg, ValidateAuthenticationTokenRequest data) {
            ValidateAuthenticationTokenViewModel.access$showError(ValidateAuthenticationTokenViewModel.this, msg);
            // Input is re-enabled whether or not a captcha reload follows, so the user can retry.
            ValidateAuthenticationTokenViewModel.this.getUserInputAllowed().setValue(true);
            EnrollmentCaptcha enrollmentCaptcha = data.getEnrollmentCaptcha();
            // A missing captcha object yields null, which Boolean.TRUE.equals treats as not
            // required, so no unboxing of a null Boolean happens.
            Boolean isCaptchaRequired = enrollmentCaptcha != null ? enrollmentCaptcha.isCaptchaRequired() : null;
            if (Boolean.TRUE.equals(isCaptchaRequired)) {
                ValidateAuthenticationTokenViewModel.access$initialiseData(ValidateAuthenticationTokenViewModel.this, data);
            }
        }

        @Override
        public void onPendingUserInput(ValidateAuthenticationTokenRequest data) {
            ValidateAuthenticationTokenViewModel.access$initialiseData(ValidateAuthenticationTokenViewModel.this, data);
        }
    };
    public final MutableLiveData<Bitmap> captchaBitmap = new MutableLiveData<>();
    public final MutableLiveData<String> errorListener = new MutableLiveData<>();
    /**
     * Unlike the other LiveData fields this one is not final; it is set true after every load and
     * after a failure.
     */
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();

    /**
     * Static bridge the anonymous callback uses to reach initialiseData on the enclosing
     * ViewModel.
     */
    public static final void access$initialiseData(ValidateAuthenticationTokenViewModel viewModel, ValidateAuthenticationTokenRequest data) {
        viewModel.initialiseData(data);
    }

    public static final void access$showError(ValidateAuthenticationTokenViewModel viewModel, String errorMessage) {
        viewModel.showError(errorMessage);
    }

    public MutableLiveData<String> getAuthTokenData() {
        return this.authTokenData;
    }

    public MutableLiveData<Bitmap> getCaptchaBitmap() {
        return this.captchaBitmap;
    }

    public MutableLiveData<String> getErrorListener() {
        return this.errorListener;
    }

    public MutableLiveData<Boolean> getUserInputAllowed() {
        return this.userInputAllowed;
    }

    public final void initialiseData(ValidateAuthenticationTokenRequest validateAuthenticationTokenRequest) {
        Logger2.info$default("ValidateAuthenticationTokenViewModel", "initialiseData() called", null, 4, null);
        // The token text is published first, so it is shown whether or not a captcha follows.
        getAuthTokenData().setValue(validateAuthenticationTokenRequest.getAuthToken());
        EnrollmentCaptcha enrollmentCaptcha = validateAuthenticationTokenRequest.getEnrollmentCaptcha();
        Boolean isCaptchaRequired = enrollmentCaptcha != null ? enrollmentCaptcha.isCaptchaRequired() : null;
        // Example: isCaptchaRequired null or false skips this block and leaves captchaBitmap
        // unchanged.
        if (Boolean.TRUE.equals(isCaptchaRequired)) {
            MutableLiveData<Bitmap> bitmapData = getCaptchaBitmap();
            EnrollmentCaptcha captcha = validateAuthenticationTokenRequest.getEnrollmentCaptcha();
            // The captcha's Base64 image data is decoded by EnrollmentUtils into a Bitmap; a null
            // captcha passes null to the decoder.
            bitmapData.setValue(EnrollmentUtils.createBitmapFromBase64(captcha != null ? captcha.getCaptchaData() : null));
        }
        // Input is enabled last, after the token and captcha values have been set.
        getUserInputAllowed().setValue(true);
    }

    public final void showError(String errorMessage) {
        getErrorListener().setValue(errorMessage);
    }

    /**
     * The interactor rebuilds the request from its input data, applies these two values and sends
     * it to the processor.
     */
    public void validateAuthenticationToken(String authToken, String captchaValue) {
        getInteractor().validateAuthenticationToken(authToken, captchaValue);
    }

    public ValidateAuthenticationTokenViewModel(ValidateAuthenticationTokenInteractor interactor, DispatcherProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        // Registered before the initial load, so callbacks from the interactor reach this
        // ViewModel's LiveData.
        interactor.setCallback(this.callback);
        Logger2.info$default("ValidateAuthenticationTokenViewModel", "init called", null, 4, null);
        // Loads the form from the interactor's current input data, so the token and any captcha
        // are present as soon as the ViewModel exists.
        initialiseData(ValidateAuthenticationTokenInteractor.parseAuthenticationToken$default(interactor, (String) null, 1, (Object) null));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
