/*
 * Handles the ValidateGroupIdentifier request. It refuses to continue unless the server
 * certificate for the enrollment URL is pinned, then sends the group id together with the device
 * id to the server. On success handleResponse stores the session id, applies the server's GreenBox
 * and VIDM settings to configuration, and hands a ServerInfo for the enrollment URL to the session
 * callback. On failure it stores captcha data and reports one of three error kinds. The callback
 * field is filled during construction through the injection component, before any response can be
 * handled.
 */
package app.enrollment.chain;

import android.content.Context;

import app.config.ConfigurationManager;
import app.enrollment.callback.EnrollmentConfigurator;
import app.enrollment.callback.SessionCallback;
import app.res.strings.StringResources;
import app.serverinfo.model.ServerInfo;
import app.util.EnrollmentUtils;
import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import d.a.r0.solleno.SolleNoHelper;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

import static com.lanrilor.agent.enrollment.AutoEnrollment.AutoEnrollmentError.VALIDATE_GROUPID_ERROR;
import static com.lanrilor.agent.enrollment.AutoEnrollment.AutoEnrollmentError.VALIDATE_TOKEN_ERROR;
import static com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType.ValidateGroupIdentifier;

/**
 * Validates the Group Id during automatic enrollment and registers the backend server.
 */
public class ValidateGroupIdentifierHandler extends EnrollmentStep {
    /**
     * Filled by dependency injection; handleResponse calls onSession on it after every successful
     * validation, so it must be set before then.
     */
    public SessionCallback certificatePinStore;

    public ValidateGroupIdentifierHandler(EnrollmentStep next) {
        super(next);
        AfwApp.getAppContext().getAfwInjectionComponent().inject(this);
    }

    @Override
    public EnrollmentResult process(Context context, AutoEnrollment autoEnrollment, EnrollmentEnums.EnrollmentRequestType requestedEnrollmentStep) throws InterruptedException, ExecutionException {
        if (requestedEnrollmentStep == ValidateGroupIdentifier) {
            // The pinning check runs before any network request, and a failure blocks enrollment
            // with the EnrollmentBlocked request type instead of this step's type.
            if (!SolleNoHelper.isDsCertPinned(context, autoEnrollment.getFullUrl())) {
                String message = AfwApp.getAppContext().getString(StringResources.cert_pinning_alert);
                autoEnrollment.handleError(AutoEnrollment.AutoEnrollmentError.CERTIFICATE_PINING_ERROR, message);
                return new EnrollmentResult(false, EnrollmentEnums.EnrollmentRequestType.EnrollmentBlocked);
            }
            return validateGroupIdentifier(autoEnrollment);
        }
        return processNext(context, autoEnrollment, requestedEnrollmentStep);
    }

    public final boolean handleResponse(AutoEnrollment enrollment, BaseEnrollmentMessage response) {
        BaseEnrollmentMessage parsedResponse = response.parseResponse();
        int statusCode = parsedResponse.getResponseStatusCode();
        if (parsedResponse.getStatus() == EnrollmentEnums.EnrollmentStatus.Success) {
            // Only set if we succeed
            enrollment.setHost(response.getSessionId());

            // Only the URL and server name are known at this point; the other three fields are
            // left empty.
            ServerInfo serverInfo = new ServerInfo(enrollment.getFullUrl(), enrollment.getServerName(), "", "", "");
            EnrollmentConfigurator.applyEnrollmentParams(parsedResponse.getGreenBoxUrl(), parsedResponse.isGreenBoxCatalogEnabled(),
                    parsedResponse.getVidmServerUrl(), parsedResponse.isVidmConfigured(),
                    "", "", EnrollmentEnums.EnrollmentUserSecurityType.Uninitialized.getInt(), ConfigurationManager.getInstance(), serverInfo, "", false);
            certificatePinStore.onSession(serverInfo);

            return true;
        }
        String notification;
        if (statusCode != HttpURLConnection.HTTP_OK) {
            notification = AfwApp.getAppContext().getString(StringResources.server_response_error) + " " + Integer.toString(statusCode);
        } else {
            notification = parsedResponse.getNotification();
        }

        // The captcha flag and value from the reply are stored on the enrollment for every
        // failure, overwriting earlier ones.
        enrollment.setLoggingEnabled(parsedResponse.isCaptchaRequired());
        enrollment.setScheme(parsedResponse.getCaptchaValue()); //Setting captcha value on enrollment object

        // Status 552 is always reported as a certificate pinning error. Otherwise a manual
        // enrollment reports a group id error and an auto enrollment reports a token error, both
        // using the notification built above.
        if (statusCode == 552) {
            String message = AfwApp.getAppContext().getString(StringResources.cert_pinning_alert);
            enrollment.handleError(AutoEnrollment.AutoEnrollmentError.CERTIFICATE_PINING_ERROR, message);
        } else if (!enrollment.isAutoEnrolling()) {
            enrollment.handleError(VALIDATE_GROUPID_ERROR, notification);
        } else {
            enrollment.handleError(VALIDATE_TOKEN_ERROR, notification);
        }
        return false;
    }

    public final EnrollmentResult validateGroupIdentifier(AutoEnrollment enrollment) {
        // Hard set to 9.
        ConfigurationManager.getInstance().setProtocolVersion(9);
        // The URL, host and server name are read only after this call.
        enrollment.parseUrl(EnrollmentUtils.getEnrollmentPath());

        String enrollmentUrl = enrollment.getFullUrl();
        String host = enrollment.getHost();
        String serverName = enrollment.getServerName();
        String groupIdToken = enrollment.getUrl();

        // The group id is marked as entered by the user and is sent together with the client's
        // device id.
        BaseEnrollmentMessage response = enrollment.getEventBus().validateGroupIdentifier(enrollmentUrl, host, serverName, EnrollmentEnums.EnrollmentGroupIdSource.User, AfwApp.getAppContext().getClient().getDeviceId(), groupIdToken);
        if (handleResponse(enrollment, response)) {
            return new EnrollmentResult(true, response);
        }
        return new EnrollmentResult(false, ValidateGroupIdentifier);
    }
}
