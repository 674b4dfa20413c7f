/*
 * Shows the EULA acceptance activity and waits up to five minutes on the shared EnrollmentLatch
 * for the user's answer. Only after acceptance does it send the acceptance to the server, using
 * the parent's handleResponse. A decline, a timeout or an interrupt fails the step with the
 * ValidateEulaAcceptance request type and makes no server call.
 */
package app.enrollment.chain;

import android.content.Context;
import android.content.Intent;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.ui.activity.ValidateEulaAcceptanceAutoEnrollment;

import app.enrollment.task.EnrollmentLatch;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

import static com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType.ValidateEulaAcceptance;

/**
 * Handles automatic enrollment in the case that EULA acceptance is required.
 */
public class ValidateEulaWithPromptHandler extends ValidateEulaHandler {
    public ValidateEulaWithPromptHandler(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult validateEula(Context context, AutoEnrollment enrollment) {
        String fullUrl = enrollment.getFullUrl();
        String host = enrollment.getHost();
        int eulaId = enrollment.getEnrollmentMessage().getEulaId();
        Intent intent = new Intent(context, ValidateEulaAcceptanceAutoEnrollment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EulaId", eulaId);
        intent.putExtra("EulaText", enrollment.getDeviceUdid());
        // The activity auto-declines after 5 minutes, the same limit as the latch wait below.
        intent.putExtra("com.lanrilor.agent.enrollment.task.autoEnrollStepLatch.autoDeclineMinutes", 5);

        EnrollmentLatch latch = EnrollmentLatch.getInstance();
        AfwApp.getAppContext().startActivity(intent);
        EnrollmentResult result;
        try {
            latch.tryReset();
            latch.await(5, TimeUnit.MINUTES);
            // A decline and a timeout both leave isSucceeded false, so both are logged as a
            // decline.
            if (!latch.isSucceeded()) {
                Logger2.error("User declined EULA, failing enrollment");
                result = new EnrollmentResult(false, ValidateEulaAcceptance);
            } else {
                Logger2.verbose("User accepted EULA. Proceeding with enrollment");
                // The id captured before the prompt is sent, which is the same id passed to the
                // activity in the EulaId extra.
                BaseEnrollmentMessage response = enrollment.getEventBus().validateEulaAcceptance(fullUrl, host, eulaId);
                if (handleResponse(enrollment, response)) {
                    result = new EnrollmentResult(true, response);
                } else {
                    result = new EnrollmentResult(false, ValidateEulaAcceptance);
                }
            }
        } catch (InterruptedException e) {
            Logger2.error("Interrupted waiting for EULA acceptance during auto enrollment", e);
            result = new EnrollmentResult(false, ValidateEulaAcceptance);
        } finally {
            // Reset in finally so the singleton latch does not carry this answer into the next
            // prompting step.
            latch.tryReset();
        }

        return result;
    }
}
