/*
 * Handles the ValidateEulaAcceptance request in the enrollment step chain by reporting acceptance
 * of the terms whose id is held in the enrollment message, without asking the user; other request
 * types go to the next step. handleResponse decides success from the parsed reply and is reused by
 * the prompting subclass.
 */
package app.enrollment.chain;

import android.content.Context;

import app.res.strings.StringResources;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

import static com.lanrilor.agent.enrollment.AutoEnrollment.AutoEnrollmentError.VALIDATE_EULA_ERROR;
import static com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType.ValidateEulaAcceptance;

/**
 * Handles automatic enrollment in the case that EULA acceptance is required.
 */
public class ValidateEulaHandler extends EnrollmentStep {

    public ValidateEulaHandler(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment enrollment, EnrollmentEnums.EnrollmentRequestType requestedEnrollmentStep) throws InterruptedException, ExecutionException {
        if (requestedEnrollmentStep == ValidateEulaAcceptance) {
            return validateEula(context, enrollment);
        }
        return processNext(context, enrollment, requestedEnrollmentStep);
    }

    public EnrollmentResult validateEula(Context context, AutoEnrollment enrollment) {
        String fullUrl = enrollment.getFullUrl();
        String host = enrollment.getHost();
        // The id of the terms that the console sent with this step (its previous answer). The error
        // code field, which handleResponse fills on success, held -1 here, which the console refused.
        int eulaId = enrollment.getEnrollmentMessage().getEulaId();

        BaseEnrollmentMessage response = enrollment.getEventBus().validateEulaAcceptance(fullUrl, host, eulaId);
        if (handleResponse(enrollment, response)) {
            return new EnrollmentResult(true, response);
        }
        // A failed result carries this step's request type rather than a message; handleResponse
        // has already reported the error.
        return new EnrollmentResult(false, ValidateEulaAcceptance);
    }

    public boolean handleResponse(AutoEnrollment enrollment, BaseEnrollmentMessage response) {
        BaseEnrollmentMessage parsedResponse = response.parseResponse();
        int statusCode = parsedResponse.getResponseStatusCode();
        if (parsedResponse.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
            // On success the EULA id is read from the unparsed response and stored through
            // setErrorCode before returning.
            enrollment.setErrorCode(response.getEulaId());
            return true;
        }
        String notification;
        // A non-200 status gives the localized server error text followed by the code, for example
        // the error text then 404; otherwise the server's notification text is reported.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            notification = AfwApp.getAppContext().getString(StringResources.server_response_error) + " " + Integer.toString(statusCode);
        } else {
            notification = parsedResponse.getNotification();
        }
        enrollment.handleError(VALIDATE_EULA_ERROR, notification);
        return false;
    }
}
