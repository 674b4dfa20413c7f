package enrollment.validateauthtoken;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import app.enrollment.message.EnrollmentCaptcha;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.EnrollmentUtils;
import app.util.SchedulerProvider;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\0N\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u0002\n\u0002\b\u000b\b\u0017\u0018\0 (2\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0001(B\u001f\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ\u0010\u0010\u001d\u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u0010H\u0012J\u0010\u0010 \u001a\u00020\u001e2\u0006\u0010\u001f\u001a\u00020\u0010H\u0017J\u0018\u0010!\u001a\u00020\u001e2\u0006\u0010\"\u001a\u00020\u000b2\u0006\u0010\u001f\u001a\u00020\u0010H\u0017J\u0010\u0010#\u001a\u00020\u001e2\u0006\u0010$\u001a\u00020\u000bH\u0012J\u0018\u0010%\u001a\u00020\u001e2\u0006\u0010&\u001a\u00020\u000b2\u0006\u0010'\u001a\u00020\u000bH\u0016R\u001a\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u001a\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u001a\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00140\nX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0015\u0010\rR\u001a\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\u000b0\nX\u0096\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0017\u0010\rR \u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u00190\nX\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\r\"\u0004\b\u001b\u0010\u001c\u00a8\u0006)", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateauthtoken/ValidateAuthenticationTokenViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateauthtoken/ValidateAuthenticationTokenInteractor;", "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateauthtoken/ValidateAuthenticationTokenInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/afw/lib/AfwApp;)V", "authTokenData", "Landroidx/lifecycle/MutableLiveData;", "", "getAuthTokenData", "()Landroidx/lifecycle/MutableLiveData;", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateAuthenticationToken;", "getCallback$android_for_work_release", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "captchaBitmap", "Landroid/graphics/Bitmap;", "getCaptchaBitmap", "errorListener", "getErrorListener", "userInputAllowed", "", "getUserInputAllowed", "setUserInputAllowed", "(Landroidx/lifecycle/MutableLiveData;)V", "initialiseData", "", "data", "onInputRequiredTest", "onStepFailureTest", "msg", "showError", "errorMessage", "validateAuthenticationToken", "authToken", "captchaValue", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class ValidateAuthenticationTokenViewModel extends BaseEnrollmentViewModel<ValidateAuthenticationTokenInteractor> {

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public final MutableLiveData<String> authTokenData = new MutableLiveData<>();
    public final BaseEnrollmentViewModel.Callback<ValidateAuthenticationTokenRequest> callback = new BaseEnrollmentViewModel.Callback<ValidateAuthenticationTokenRequest>() {
        @Override
        public void onStepFailure(String msg, ValidateAuthenticationTokenRequest data) {
            ValidateAuthenticationTokenViewModel.access$showError(ValidateAuthenticationTokenViewModel.this, msg);
            ValidateAuthenticationTokenViewModel.this.getUserInputAllowed().setValue(true);
            EnrollmentCaptcha enrollmentCaptcha = data.getEnrollmentCaptcha();
            Boolean isCaptchaRequired = enrollmentCaptcha != null ? enrollmentCaptcha.isCaptchaRequired() : null;
            if (isCaptchaRequired.booleanValue()) {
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
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData<>();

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
        getAuthTokenData().setValue(validateAuthenticationTokenRequest.getAuthToken());
        EnrollmentCaptcha enrollmentCaptcha = validateAuthenticationTokenRequest.getEnrollmentCaptcha();
        Boolean isCaptchaRequired = enrollmentCaptcha != null ? enrollmentCaptcha.isCaptchaRequired() : null;
        if (isCaptchaRequired.booleanValue()) {
            MutableLiveData<Bitmap> bitmapData = getCaptchaBitmap();
            EnrollmentCaptcha captcha = validateAuthenticationTokenRequest.getEnrollmentCaptcha();
            bitmapData.setValue(EnrollmentUtils.createBitmapFromBase64(captcha != null ? captcha.getCaptchaData() : null));
        }
        getUserInputAllowed().setValue(true);
    }

    public final void showError(String errorMessage) {
        getErrorListener().setValue(errorMessage);
    }

    public void validateAuthenticationToken(String authToken, String captchaValue) {
        getInteractor().validateAuthenticationToken(authToken, captchaValue);
    }

    public ValidateAuthenticationTokenViewModel(ValidateAuthenticationTokenInteractor interactor, SchedulerProvider dispatcherProvider, AfwApp afwApp) {
        super(interactor, dispatcherProvider, afwApp);
        interactor.setCallback(this.callback);
        Logger2.info$default("ValidateAuthenticationTokenViewModel", "init called", null, 4, null);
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
