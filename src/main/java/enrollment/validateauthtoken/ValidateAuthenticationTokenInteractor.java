/*
 * Turns the enrollment step's input data into a token-validation request, fills in the user's
 * token and captcha answer, and hands the request as JSON text to the enrollment processor.
 * parseAuthenticationToken builds the request from the injected template through getDataModel and
 * then overlays the fields parsed from the same JSON. validateAuthenticationToken reaches it
 * through the default-argument helper, so the interactor's own current input data is the source.
 * Any exception, checked or not, leaves these methods unwrapped through sneakyThrow.
 */
package enrollment.validateauthtoken;

import app.enrollment.message.EnrollmentCaptcha;
import app.enrollment.message.ValidateAuthenticationTokenRequest;
import enrollment.processor.IEnrollmentProcessor;
import app.enrollment.ui.base.BaseEnrollmentFragmentInteractor;
import app.enrollment.ui.base.BaseEnrollmentViewModel;
import app.core.agent.utility.DispatcherProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;
import enrollment.step.EnrollmentState;

public class ValidateAuthenticationTokenInteractor extends BaseEnrollmentFragmentInteractor<IEnrollmentProcessor, BaseEnrollmentViewModel.Callback<? super ValidateAuthenticationTokenRequest>> {

    static {
        new Companion((DefaultConstructorMarker) null);
    }

    /**
     * Template request supplied at construction; it is the base model handed to getDataModel, and
     * its request type decides in toStepData which state belongs to this step.
     */
    public ValidateAuthenticationTokenRequest validateAuthenticationToken;

    public ValidateAuthenticationTokenRequest getValidateAuthenticationToken() {
        return this.validateAuthenticationToken;
    }

    public ValidateAuthenticationTokenRequest parseAuthenticationToken(String inputData) {
        try {
            // getDataModel produces the model first, then parseJson overlays values from the same
            // input text; malformed text makes the JSONObject constructor throw JSONException,
            // which is rethrown as is.
            ValidateAuthenticationTokenRequest validateAuthenticationTokenRequest = getDataModel(inputData, getValidateAuthenticationToken());
            validateAuthenticationTokenRequest.parseJson(new JSONObject(inputData));
            return validateAuthenticationTokenRequest;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Bit 0 of i marks inputData as omitted, so the interactor's current input data replaces it; a
     * non-null marker is refused with UnsupportedOperationException. Example: i = 1 gives 1 & 1 =
     * 1, so the null passed in is swapped for getInputData().
     */
    public static ValidateAuthenticationTokenRequest parseAuthenticationToken$default(ValidateAuthenticationTokenInteractor validateAuthenticationTokenInteractor, String inputData, int i, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getAuthenticationToken");
        } else if ((i & 1) != 0) {
            // a default inputData is never produced
            inputData = validateAuthenticationTokenInteractor.getInputData();
        }
        return validateAuthenticationTokenInteractor.parseAuthenticationToken(inputData);
    }

    public void validateAuthenticationToken(String authToken, String captchaValue) {
        try {
            // Null with mask 1 makes the helper read getInputData(), so the request is rebuilt
            // from the latest step input before the user's values are applied.
            ValidateAuthenticationTokenRequest data = parseAuthenticationToken$default(this, (String) null, 1, (Object) null);
            data.setAuthToken(authToken);
            EnrollmentCaptcha enrollmentCaptcha = data.getEnrollmentCaptcha();
            // The captcha answer is stored only when the request carries a captcha object;
            // otherwise captchaValue is dropped.
            if (enrollmentCaptcha != null) {
                enrollmentCaptcha.setCaptchaValue(captchaValue);
            }
            IEnrollmentProcessor processor = getModel();
            String message = data.toJsonObject().toString();
            // The processor gets the whole request as JSON text, including the token just set.
            processor.setMessage(message);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public ValidateAuthenticationTokenInteractor(IEnrollmentProcessor model, ValidateAuthenticationTokenRequest validateAuthenticationToken, DispatcherProvider dispatcherProvider) {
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

    /** This step's data from the state's payload; null for another step's state. */
    @Override
    protected Object toStepData(EnrollmentState state) {
        return state.getStep() == validateAuthenticationToken.getEnrollmentRequestType() ? getDataModel(state.getData(), validateAuthenticationToken) : null;
    }
}
