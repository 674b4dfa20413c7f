/*
 * Answers the ValidateDeviceDetails request of the enrollment step chain by sending the device
 * details to the server through the enrollment's event bus, and passes every other request type to
 * the next step. handleResponse turns the parsed reply into a yes or no and reports failures on
 * the enrollment. The prompting subclass reuses handleResponse after asking the user for input.
 */
package app.enrollment.chain;

import android.content.Context;

import app.res.strings.StringResources;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

import static com.lanrilor.agent.enrollment.AutoEnrollment.AutoEnrollmentError.VALIDATE_DEVICE_DETAILS_ERROR;
import static com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType.ValidateDeviceDetails;

/**
 * Automatic enrollment step that validates the device details with the server.
 */
public class ValidateDeviceDetailsHandler extends EnrollmentStep {
    public ValidateDeviceDetailsHandler(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment enrollment, EnrollmentRequestType requestedEnrollmentStep) throws InterruptedException, ExecutionException {
        if (requestedEnrollmentStep == ValidateDeviceDetails) {
            return validateDeviceDetails(enrollment);
        }
        return processNext(context, enrollment, requestedEnrollmentStep);
    }

    public EnrollmentResult validateDeviceDetails(AutoEnrollment enrollment) {
        String fullUrl = enrollment.getFullUrl();
        String host = enrollment.getHost();
        // Sends the fixed value 76 and an empty asset number in the places where the prompting
        // subclass sends the user's ownership choice and asset tag.
        BaseEnrollmentMessage response = enrollment.getEventBus().validateDeviceDetails(fullUrl, host, 76, "");
        if (handleResponse(enrollment, response)) {
            // On success the unparsed response goes into the result; on failure the result carries
            // this step's request type instead of a message.
            return new EnrollmentResult(true, response);
        }
        return new EnrollmentResult(false, ValidateDeviceDetails);
    }

    public boolean handleResponse(AutoEnrollment enrollment, BaseEnrollmentMessage response) {
        BaseEnrollmentMessage parsedResponse = response.parseResponse();
        int statusCode = parsedResponse.getResponseStatusCode();
        if (parsedResponse.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
            return true;
        }
        String notification;
        // A non-200 status yields the localized server error text plus the code, for example the
        // error text followed by 503; a 200 reply whose status is still not Success reports the
        // server's own notification.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            notification = AfwApp.getAppContext().getString(StringResources.server_response_error) + " " + Integer.toString(statusCode);
        } else {
            notification = parsedResponse.getNotification();
        }
        enrollment.handleError(VALIDATE_DEVICE_DETAILS_ERROR, notification);
        return false;
    }
}
