/*
 * Handles the DisplayWelcomeMessage request by fetching the welcome message through the callback's
 * event bus and accepting it only when its parsed status is Success. Otherwise it reports
 * VALIDATE_WELCOME_MESSAGE_ERROR to the callback and returns a failure tagged with this request
 * type. Other request types are forwarded down the chain.
 */
package app.enrollment.chain;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.res.strings.StringResources;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

public class WelcomeMessageStep extends EnrollmentStep {

    public WelcomeMessageStep(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.DisplayWelcomeMessage == requestType) {
            result = requestWelcomeMessage(callback);
        } else {
            result = processNext(context, callback, requestType);
        }
        return result;
    }

    public final EnrollmentResult requestWelcomeMessage(AutoEnrollment callback) {
        String fullUrl = callback.getFullUrl();
        String host = callback.getHost();

        // The returned message is passed straight to the check, which dereferences it, matching
        // the NonNull annotation there.
        BaseEnrollmentMessage message = callback.getEventBus().displayWelcome(fullUrl, host);

        // On success the result holds the message from the event bus, not the parsed copy.
        return checkWelcomeResponse(callback, message) ?
                new EnrollmentResult(true, message) :
                new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.DisplayWelcomeMessage);
    }

    public final boolean checkWelcomeResponse(AutoEnrollment autoEnrollment, @NonNull BaseEnrollmentMessage message) {
        // Status and response code are taken from the parsed form of the message.
        message = message.parseResponse();
        int msgResponseCode = message.getResponseStatusCode();
        EnrollmentEnums.EnrollmentStatus msgStatus = message.getStatus();

        if (EnrollmentEnums.EnrollmentStatus.Success == msgStatus) {
            return true;
        }

        String error;
        // For example, a response code of 404 produces the localized server-error text followed by
        // " 404". A 200 response with a non-Success status uses the server's notification instead.
        if (msgResponseCode != HttpURLConnection.HTTP_OK) {
            error = AfwApp.getAppContext().getString(StringResources.server_response_error) + ' ' + Integer.toString(msgResponseCode);
        } else {
            error = message.getNotification();
        }

        // The error goes to the callback before returning false; the failure result itself has no
        // message.
        autoEnrollment.handleError(AutoEnrollment.AutoEnrollmentError.VALIDATE_WELCOME_MESSAGE_ERROR, error);

        return false;
    }
}
