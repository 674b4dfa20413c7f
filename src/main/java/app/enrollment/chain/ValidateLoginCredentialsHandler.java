package app.enrollment.chain;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;

import app.res.strings.StringResources;
import app.util2.StringUtils2;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.enrollment.auto.AutoEnrollmentPrompt;
import app.enrollment.auto.CredentialEnrollmentStep;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import static com.lanrilor.agent.enrollment.AutoEnrollment.AutoEnrollmentError.VALIDATE_CREDENTIAL_ERROR;
import static com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType.ValidateLoginCredentials;

/**
 * Handles automatic enrollment in the case that login credentials are required.
 */
public class ValidateLoginCredentialsHandler extends EnrollmentStep{
    public ValidateLoginCredentialsHandler(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestedEnrollmentStep) throws InterruptedException, ExecutionException {
        if (requestedEnrollmentStep == ValidateLoginCredentials) {
            return validateCredentials(context, enrollment, requestedEnrollmentStep);
        }
        return processNext(context, enrollment, requestedEnrollmentStep);
    }

    /**
     * Falls back to the interactive credential prompt, waiting up to five minutes.
     */
    public final EnrollmentResult validateInBackground(Context context, AutoEnrollment enrollment, EnrollmentRequestType requestType){
        // Clears the captcha flag and value first, so a captcha from an earlier attempt is not
        // shown again. The captcha path sets the value and shows the prompt directly.
        enrollment.setLoggingEnabled(false);
        enrollment.setScheme((String) null);
        return promptForCredentials(context, enrollment, requestType);
    }

    private EnrollmentResult promptForCredentials(Context context, AutoEnrollment enrollment, EnrollmentRequestType requestType) {
        AutoEnrollmentPrompt prompt = new CredentialEnrollmentStep(enrollment, requestType, 5, TimeUnit.MINUTES);
        EnrollmentResult result;
        try {
            Pair<Boolean, BaseEnrollmentMessage> validationResult = (Pair<Boolean, BaseEnrollmentMessage>) prompt.show(context).get();
            result = new EnrollmentResult(validationResult.first, validationResult.second);
        } catch (InterruptedException | ExecutionException e) {
            Logger2.error("could not validate Login Credentials in autoEnrollment ", e);
            result = new EnrollmentResult(false, ValidateLoginCredentials);
        } finally {
            // Releases the prompt on every path, including interruption and a failed future.
            prompt.release();
        }
        return result;
    }

    public final EnrollmentResult validateCredentials(Context context, AutoEnrollment enrollment, EnrollmentRequestType requestType) {
        String fullUrl = enrollment.getFullUrl();
        String host = enrollment.getHost();
        String enrollmentPin = enrollment.getEnrollmentPin();
        byte[] postData = enrollment.getPostData();
        // When the PIN or post data is missing, the user is prompted instead of the server being
        // called with incomplete credentials.
        if(StringUtils2.anyBlank(enrollmentPin) || ArrayUtils2.isEmpty(postData)) {
            return validateInBackground(context, enrollment, requestType);
        }

        // get the response here
        BaseEnrollmentMessage response = enrollment.getEventBus().validateLoginCredentials(fullUrl, host, enrollmentPin, postData, null, null, null);
        BaseEnrollmentMessage parsedResponse = response.parseResponse();
        int statusCode = parsedResponse.getResponseStatusCode();
        EnrollmentResult result = new EnrollmentResult(parsedResponse);
        if (!result.success) {
            // When a captcha is required, the credentials are not treated as a final failure; the
            // prompt is shown again with the captcha, keeping the value set here.
            if (parsedResponse.isCaptchaRequired()) {
                enrollment.setScheme(parsedResponse.getCaptchaValue()); //Setting captcha value on enrollment object
                return promptForCredentials(context, enrollment, requestType);
            }
            String notification;
            if (statusCode != HttpURLConnection.HTTP_OK) {
                notification = AfwApp.getAppContext().getString(StringResources.server_response_error) + " " + Integer.toString(statusCode);
            } else {
                //Gets relevant error message as given by server
                notification = parsedResponse.getNotification();
            }
            enrollment.handleError(VALIDATE_CREDENTIAL_ERROR, notification);
            result = new EnrollmentResult(false, ValidateLoginCredentials);
        } else if (result.requestType == EnrollmentRequestType.EnrollmentBlocked) {
            String enrollmentMessage = parsedResponse.getBlockedMessage();
            String strippedMessage = stripHtml(enrollmentMessage);
            String errorMessage = AfwApp.getAppContext().getString(StringResources.enrollment_blocked_caption) + ". " + strippedMessage;
            Logger2.error(errorMessage);
            enrollment.handleError(VALIDATE_CREDENTIAL_ERROR, errorMessage);
            result = new EnrollmentResult(false, EnrollmentRequestType.EnrollmentBlocked);
        }
        return result;
    }

    /**
     * Strip message and remove html - used for enrollment notifications
     *
     * @param outputMessage the enrollment message to display
     * @return string with all html removed, or an empty string if the message is empty
     */
    public String stripHtml(String outputMessage) {
        String finalMessage = "";
        if (!TextUtils.isEmpty(outputMessage)) {
            // From API level 24 the flags overload of fromHtml is used. Older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                finalMessage = Html.fromHtml(outputMessage, Html.FROM_HTML_MODE_COMPACT).toString();
            } else {
                finalMessage = Html.fromHtml(outputMessage).toString();
            }
        }
        return finalMessage;
    }
}
