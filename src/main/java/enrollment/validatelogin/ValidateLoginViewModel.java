package enrollment.validatelogin;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.lanrilor.afw.lib.AfwApp;

import afw.account.BrandingHelper;
import app.enrollment.message.EnrollmentCaptcha;
import app.enrollment.message.LoginCredentials;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;
import app.util2.Logger2;
import app.viewmodel.SingleLiveEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000`\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\f\n\u0002\u0010\u0012\n\u0002\b\u0005\b\u0017\u0018\u0000 92\b\u0012\u0004\u0012\u00020\u00020\u0001:\u00019B'\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t¢\u0006\u0002\u0010\nJ\u0010\u0010'\u001a\u00020(2\u0006\u0010\u0003\u001a\u00020\u0002H\u0012J\u0010\u0010)\u001a\u00020(2\u0006\u0010*\u001a\u00020\rH\u0012J\b\u0010+\u001a\u00020(H\u0012J\u0010\u0010,\u001a\u00020(2\u0006\u0010-\u001a\u00020\rH\u0017J\u0018\u0010.\u001a\u00020(2\u0006\u0010/\u001a\u00020\u00162\u0006\u0010-\u001a\u00020\rH\u0017J\u0010\u00100\u001a\u00020(2\u0006\u00101\u001a\u00020\u0016H\u0012J0\u00102\u001a\u00020(2\u0006\u00103\u001a\u00020\u00162\u0006\u00104\u001a\u0002052\u0006\u00106\u001a\u00020\u00162\u0006\u00107\u001a\u00020\u00162\u0006\u00108\u001a\u00020\u0016H\u0016R\u000e\u0010\u0006\u001a\u00020\u0007X\u0092\u0004¢\u0006\u0002\n\u0000R\u0017\u0010\u000b\u001a\b\u0012\u0004\u0012\u00020\r0\f¢\u0006\b\n\u0000\u001a\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0004\u001a\u00020\u0005X\u0096\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001a\u0010\u0014\u001a\b\u0012\u0004\u0012\u00020\u00160\u0015X\u0096\u0004¢\u0006\b\n\u0000\u001a\u0004\b\u0017\u0010\u0018R\u001a\u0010\u0019\u001a\b\u0012\u0004\u0012\u00020\r0\u0015X\u0096\u0004¢\u0006\b\n\u0000\u001a\u0004\b\u001a\u0010\u0018R\u001a\u0010\u001b\u001a\b\u0012\u0004\u0012\u00020\u001d0\u001cX\u0096\u0004¢\u0006\b\n\u0000\u001a\u0004\b\u001e\u0010\u001fR\u001a\u0010 \u001a\b\u0012\u0004\u0012\u00020!0\u001cX\u0096\u0004¢\u0006\b\n\u0000\u001a\u0004\b\"\u0010\u001fR \u0010#\u001a\b\u0012\u0004\u0012\u00020!0\u0015X\u0096\u000e¢\u0006\u000e\n\u0000\u001a\u0004\b$\u0010\u0018\"\u0004\b%\u0010&¨\u0006:"}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatelogin/ValidateLoginViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatelogin/ValidateLoginInteractor;", "interactor", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "brandingHelper", "Lcom/lanrilor/agent/delegate/afw/BrandingHelper;", "afwApp", "Lcom/lanrilor/afw/lib/AfwApp;", "(Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatelogin/ValidateLoginInteractor;Lcom/lanrilor/agent/utility/DispatcherProvider;Lcom/lanrilor/agent/delegate/afw/BrandingHelper;Lcom/lanrilor/afw/lib/AfwApp;)V", "callback", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/LoginCredentials;", "getCallback", "()Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "getDispatcherProvider", "()Lcom/lanrilor/agent/utility/DispatcherProvider;", "setDispatcherProvider", "(Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "errorListener", "Landroidx/lifecycle/MutableLiveData;", "", "getErrorListener", "()Landroidx/lifecycle/MutableLiveData;", "loginData", "getLoginData", "logoImageUri", "Lcom/lanrilor/mvvm/SingleLiveEvent;", "Landroid/net/Uri;", "getLogoImageUri", "()Lcom/lanrilor/mvvm/SingleLiveEvent;", "shouldPromptEmail", "", "getShouldPromptEmail", "userInputAllowed", "getUserInputAllowed", "setUserInputAllowed", "(Landroidx/lifecycle/MutableLiveData;)V", "initData", "", "initialiseData", "loginCredentialsData", "loadBrandingLogo", "onInputRequiredTest", "data", "onStepFailureTest", "msg", "showError", "errorMessage", "validateLoginCredential", "username", "password", "", "emailAccount", "emailAddress", "captcha", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class ValidateLoginViewModel extends BaseEnrollmentViewModel<ValidateLoginInteractor> {
    public final Callback<LoginCredentials> callback;
    public final BrandingHelper brandingHelper;
    public final MutableLiveData<String> errorListener = new MutableLiveData();
    public final SingleLiveEvent<Boolean> shouldPromptEmail = new SingleLiveEvent();
    public final SingleLiveEvent<Uri> logoImageUri = new SingleLiveEvent();
    public final MutableLiveData<LoginCredentials> loginData = new MutableLiveData();
    public MutableLiveData<Boolean> userInputAllowed = new MutableLiveData();
    public SchedulerProvider dispatcherProvider;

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

    public ValidateLoginViewModel(ValidateLoginInteractor validateLoginInteractor, SchedulerProvider schedulerProvider, BrandingHelper brandingHelper, AfwApp afwApp) {
        Intrinsics.checkParameterIsNotNull(validateLoginInteractor, "interactor");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "dispatcherProvider");
        Intrinsics.checkParameterIsNotNull(brandingHelper, "brandingHelper");
        Intrinsics.checkParameterIsNotNull(afwApp, "afwApp");
        super(validateLoginInteractor, schedulerProvider, afwApp);
        this.dispatcherProvider = schedulerProvider;
        this.brandingHelper = brandingHelper;
        this.callback = new Callback<LoginCredentials>() {
            @Override
            public void onStepFailure(String str, LoginCredentials data) {
                Intrinsics.checkParameterIsNotNull(str, "msg");
                Intrinsics.checkParameterIsNotNull(data, "data");
                ValidateLoginViewModel.this.showError(str);
                ValidateLoginViewModel.this.getUserInputAllowed().setValue(Boolean.valueOf(true));
                EnrollmentCaptcha captcha = data.getCaptcha();
                if (captcha == null) {
                    Intrinsics.throwNpe();
                }
                Boolean isCaptchaRequired = captcha.isCaptchaRequired();
                if (isCaptchaRequired == null) {
                    Intrinsics.throwNpe();
                }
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
        validateLoginInteractor.init(this.callback);
        Logger2.info$default("ValidateLoginViewModel", "init called", null, 4, null);
        initData(validateLoginInteractor);
        throw null;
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

    public final void initialiseData(LoginCredentials loginCredentials) {
        Logger2.info$default("ValidateLoginViewModel", "initialiseData() called", null, 4, null);
        MutableLiveData loginData = getLoginData();
        loginData.setValue(loginCredentials);
        loginData = getUserInputAllowed();
        loginData.setValue(Boolean.valueOf(true));
    }

    public final void showError(String str) {
        getErrorListener().setValue(str);
    }

    public void validateLoginCredential(String str, byte[] bArr, String str2, String str3, String str4) {
        Intrinsics.checkParameterIsNotNull(str, "username");
        Intrinsics.checkParameterIsNotNull(bArr, "password");
        Intrinsics.checkParameterIsNotNull(str2, "emailAccount");
        Intrinsics.checkParameterIsNotNull(str3, "emailAddress");
        Intrinsics.checkParameterIsNotNull(str4, "captcha");
        getInteractor().validateLoginCredential(str, bArr, str2, str3, str4);
        throw null;
    }

    public final void initData(ValidateLoginInteractor validateLoginInteractor) {
        ValidateLoginInteractor.getLoginCredentials$default(validateLoginInteractor, null, null, 3, null);
        validateLoginInteractor.evaluateCurrentState();
        throw null;
    }
}
