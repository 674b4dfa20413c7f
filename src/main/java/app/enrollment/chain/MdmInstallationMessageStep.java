/*
 * Handles the DisplayMdmInstallationMessage request by asking the callback's event bus for the
 * installation message and checking its parsed status. A Success status gives a successful result
 * carrying the message. Otherwise an error is reported to the callback with
 * VALIDATE_MDM_INSTALL_MESSAGE_ERROR and a failure tagged with this request type is returned.
 * Other types are forwarded down the chain.
 */
package app.enrollment.chain;

import android.content.Context;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import app.res.strings.StringResources;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

public class MdmInstallationMessageStep extends EnrollmentStep {

    public MdmInstallationMessageStep(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment callback, EnrollmentEnums.EnrollmentRequestType requestType) throws InterruptedException, ExecutionException {
        EnrollmentResult result;
        if (EnrollmentEnums.EnrollmentRequestType.DisplayMdmInstallationMessage == requestType) {
            result = requestMdmInstallMessage(callback);
        } else {
            result = processNext(context, callback, requestType);
        }
        return result;
    }

    public final EnrollmentResult requestMdmInstallMessage(AutoEnrollment callback) {
        String fullUrl = callback.getFullUrl();
        String host = callback.getHost();

        // The call returns the message directly, and the check below calls methods on it, so a
        // null message would fail there.
        BaseEnrollmentMessage message = callback.getEventBus().displayMdmInstallation(fullUrl, host);

        // The successful result carries the message as returned by the event bus, not the value
        // that parseResponse produces inside the check.
        return checkMdmInstallResponse(callback, message) ?
                new EnrollmentResult(true, message) :
                new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.DisplayMdmInstallationMessage);
    }

    public final boolean checkMdmInstallResponse(AutoEnrollment callback, BaseEnrollmentMessage message) {
        // Status and response code are read from the parsed message, which replaces the parameter
        // for the rest of the check.
        message = message.parseResponse();
        int msgResponseCode = message.getResponseStatusCode();
        EnrollmentEnums.EnrollmentStatus msgStatus = message.getStatus();

        if (EnrollmentEnums.EnrollmentStatus.Success == msgStatus) {
            return true;
        }

        String error;
        // For example, a response code of 500 yields the localized server-error text followed by "
        // 500". With a 200 response but a non-Success status, the server's notification text is
        // used instead.
        if (msgResponseCode != HttpURLConnection.HTTP_OK) {
            error = AfwApp.getAppContext().getString(StringResources.server_response_error) + ' ' + Integer.toString(msgResponseCode);
        } else {
            error = message.getNotification();
        }

        // The error is reported before returning false, so the caller's failure result carries no
        // message of its own.
        callback.handleError(AutoEnrollment.AutoEnrollmentError.VALIDATE_MDM_INSTALL_MESSAGE_ERROR, error);

        return false;
    }
}
