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

public class ValidateLoginInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super LoginCredentials>> {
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

    public ValidateLoginInteractor(IEnrollmentProcessor iEnrollmentProcessor, LoginCredentials loginCredentials, DispatcherProvider schedulerProvider) {
        super(iEnrollmentProcessor, schedulerProvider);
        Intrinsics.checkParameterIsNotNull(iEnrollmentProcessor, "model");
        Intrinsics.checkParameterIsNotNull(loginCredentials, "data");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "dispatcherProvider");
        this.credentials = loginCredentials;
    }

    // Default-argument bridge: bit 1 defaults inputData, bit 2 defaults appContext
    public static LoginCredentials getLoginCredentials$default(ValidateLoginInteractor interactor, String inputData, AfwApp appContext, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getLoginCredentials");
        }
        if ((mask & 1) != 0) {
            interactor.evaluateCurrentState();
            throw null;
        }
        if ((mask & 2) != 0) {
            appContext = AfwApp.getAppContext();
            Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        }
        return interactor.getLoginCredentials(inputData, appContext);
    }

    public LoginCredentials getLoginCredentials(String str, AfwApp afwApp) {
        try {
            Intrinsics.checkParameterIsNotNull(str, "inputData");
            Intrinsics.checkParameterIsNotNull(afwApp, "appContext");
            LoginCredentials logonCredentialsOrThrowException = prepareInputData(str, getData());
            logonCredentialsOrThrowException.parseJson(new JSONObject(str));
            return logonCredentialsOrThrowException;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void setCallback(BaseEnrollmentViewModel.Callback<? super LoginCredentials> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        super.setCallback(callback);
        ((IEnrollmentProcessor) getModel()).addListener(this);
    }

    public void validateLoginCredential(String str, byte[] bArr, String str2, String str3, String str4) {
        Intrinsics.checkParameterIsNotNull(str, "username");
        Intrinsics.checkParameterIsNotNull(bArr, "password");
        Intrinsics.checkParameterIsNotNull(str2, "emailAccount");
        Intrinsics.checkParameterIsNotNull(str3, "emailAddress");
        Intrinsics.checkParameterIsNotNull(str4, "captcha");
        getModel().getCallback().process();
        throw null;
    }

    public LoginCredentials getData() {
        return this.credentials;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
