package enrollment.validateauthtoken;

import app.enrollment.message.EnrollmentCaptcha;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.util.SchedulerProvider;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0017\u0018\0 \u00182\u0014\u0012\u0004\u0012\u00020\u0002\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00040\u00030\u0001:\u0001\u0018B\u001f\b\u0007\u0012\u0006\u0010\u0005\u001a\u00020\u0002\u0012\u0006\u0010\u0006\u001a\u00020\u0004\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0012\u0010\u000e\u001a\u00020\u00042\b\b\u0002\u0010\u000f\u001a\u00020\u0010H\u0017J\u0010\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u0010\u0010\u0015\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u0014H\u0016J\u0018\u0010\u0006\u001a\u00020\u00122\u0006\u0010\u0016\u001a\u00020\u00102\u0006\u0010\u0017\u001a\u00020\u0010H\u0016R\u001a\u0010\u0006\u001a\u00020\u0004X\u0096\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u0006\u0019", d2 = {"Lcom/lanrilor/agent/enrollmentv2/ui/steps/validateauthtoken/ValidateAuthenticationTokenInteractor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentFragmentInteractor;", "Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;", "Lcom/lanrilor/agent/enrollmentv2/ui/steps/base/BaseEnrollmentViewModel$Callback;", "Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateAuthenticationToken;", "model", "validateAuthenticationToken", "dispatcherProvider", "Lcom/lanrilor/agent/utility/DispatcherProvider;", "(Lcom/lanrilor/agent/enrollmentv2/model/processor/IEnrollmentProcessor;Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateAuthenticationToken;Lcom/lanrilor/agent/utility/DispatcherProvider;)V", "getValidateAuthenticationToken", "()Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateAuthenticationToken;", "setValidateAuthenticationToken", "(Lcom/lanrilor/agent/enrollmentv2/model/data/ValidateAuthenticationToken;)V", "getAuthenticationToken", "inputData", "", "onPendingUserInput", "", "result", "Lcom/lanrilor/agent/enrollmentv2/model/state/EnrollmentResult;", "onStepFailure", "authToken", "captchaValue", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public class ValidateAuthenticationTokenInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateAuthenticationTokenRequest>> {

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    public ValidateAuthenticationTokenRequest validateAuthenticationToken;

    public ValidateAuthenticationTokenRequest getValidateAuthenticationToken() {
        return this.validateAuthenticationToken;
    }

    public ValidateAuthenticationTokenRequest parseAuthenticationToken(String inputData) {
        try {
            ValidateAuthenticationTokenRequest validateAuthenticationTokenRequest = getDataModel(inputData, getValidateAuthenticationToken());
            validateAuthenticationTokenRequest.parseJson(new JSONObject(inputData));
            return validateAuthenticationTokenRequest;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static ValidateAuthenticationTokenRequest parseAuthenticationToken$default(ValidateAuthenticationTokenInteractor validateAuthenticationTokenInteractor, String inputData, int i, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAuthenticationToken");
        } else if ((i & 1) != 0) {
            // a default inputData is never produced
            validateAuthenticationTokenInteractor.getInputData();
            throw null;
        }
        return validateAuthenticationTokenInteractor.parseAuthenticationToken(inputData);
    }

    public void validateAuthenticationToken(String authToken, String captchaValue) {
        try {
            ValidateAuthenticationTokenRequest data = parseAuthenticationToken$default(this, (String) null, 1, (Object) null);
            data.setAuthToken(authToken);
            EnrollmentCaptcha enrollmentCaptcha = data.getEnrollmentCaptcha();
            if (enrollmentCaptcha != null) {
                enrollmentCaptcha.setCaptchaValue(captchaValue);
            }
            IEnrollmentProcessor processor = getModel();
            String message = data.toJsonObject().toString();
            processor.setMessage(message);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public ValidateAuthenticationTokenInteractor(IEnrollmentProcessor model, ValidateAuthenticationTokenRequest validateAuthenticationToken, SchedulerProvider dispatcherProvider) {
        super(model, dispatcherProvider);
        this.validateAuthenticationToken = validateAuthenticationToken;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
