package enrollment.validatelogin;

import com.lanrilor.afw.lib.AfwApp;

import app.enrollment.message.LoginCredentials;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;

import enrollment.processor.IEnrollmentProcessor;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u0012\n\u0002\b\u0005\b\u0017\u0018\u0000 \u001f2\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u001fB\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b¢\u0006\u0002\u0010\tJ\u001c\u0010\f\u001a\u00020\u00042\b\b\u0002\u0010\r\u001a\u00020\u000e2\b\b\u0002\u0010\u000f\u001a\u00020\u0010H\u0017J\u0016\u0010\u0011\u001a\u00020\u00122\f\u0010\u0013\u001a\b\u0012\u0004\u0012\u00020\u00040\u0003H\u0016J\u0010\u0010\u0014\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0010\u0010\u0017\u001a\u00020\u00122\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J0\u0010\u0018\u001a\u00020\u00122\u0006\u0010\u0019\u001a\u00020\u000e2\u0006\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u000e2\u0006\u0010\u001d\u001a\u00020\u000e2\u0006\u0010\u001e\u001a\u00020\u000eH\u0016R\u0014\u0010\u0006\u001a\u00020\u0004X\u0096\u0004¢\u0006\b\n\u0000\u001a\u0004\b\n\u0010\u000b¨\u0006 "}, d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validatelogin/ValidateLoginInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/LoginCredentials;", "model", "data", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/enrollmentv2/model/data/LoginCredentials;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getData", "()Lcom/lanrilor/agent/enrollmentv2/model/data/LoginCredentials;", "getLoginCredentials", "inputData", "", "appContext", "Lcom/lanrilor/afw/lib/AfwApp;", "init", "", "callback", "onPendingUserInput", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "validateLoginCredential", "username", "password", "", "emailAccount", "emailAddress", "captcha", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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

    public ValidateLoginInteractor(IEnrollmentProcessor iEnrollmentProcessor, LoginCredentials loginCredentials, SchedulerProvider schedulerProvider) {
        Intrinsics.checkParameterIsNotNull(iEnrollmentProcessor, "model");
        Intrinsics.checkParameterIsNotNull(loginCredentials, "data");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "dispatcherProvider");
        super(iEnrollmentProcessor, schedulerProvider);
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
    public void init(BaseEnrollmentViewModel.Callback<? super LoginCredentials> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        super.init(callback);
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
