/*
 * Asks the user for device ownership, and optionally an asset number, through a separate activity,
 * then sends those answers to the server using the parent's response handling. The calling thread
 * starts the activity, then blocks for up to one minute on the shared EnrollmentLatch singleton,
 * through which the activity's answers arrive as a Bundle. A timeout, a missing ownership entry or
 * an interrupt fails the step with the ValidateDeviceDetails request type.
 */
package app.enrollment.chain;

import android.content.Intent;
import android.os.Bundle;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enrollment.AutoEnrollment;
import com.lanrilor.agent.enrollment.BaseEnrollmentMessage;
import com.lanrilor.agent.ui.activity.ValidateDeviceDetailsAutoEnrollment;

import app.enrollment.task.EnrollmentLatch;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

import static com.lanrilor.agent.enrollment.EnrollmentEnums.EnrollmentRequestType.ValidateDeviceDetails;

/**
 * Extension of {@link ValidateDeviceDetailsHandler} for when user-input is required
 */
public class ValidateDeviceDetailsWithPromptHandler extends ValidateDeviceDetailsHandler {
    public ValidateDeviceDetailsWithPromptHandler(EnrollmentStep next) {
        super(next);
    }

    @Override
    public EnrollmentResult validateDeviceDetails(AutoEnrollment enrollment) {
        // The 1 becomes the activity's auto-decline minutes, matching the one-minute wait below.
        showPromptActivity(enrollment, 1);
        EnrollmentLatch latch = EnrollmentLatch.getInstance();
        EnrollmentResult result;
        try {
            latch.tryReset();
            latch.await(1, TimeUnit.MINUTES);
            // The value returned by await is not checked; a timeout shows up as isSucceeded being
            // false.
            if (latch.isSucceeded()) {
                Bundle data = latch.getResult();
                // An ownership id is required; the asset tag is optional and reads as an empty
                // string when absent.
                if (data != null && data.containsKey(ValidateDeviceDetailsAutoEnrollment.ownerIdExtra)){
                    result = validateFromPromptResult(data, enrollment);
                }else {
                    result = new EnrollmentResult(false, ValidateDeviceDetails);
                    Logger2.info("ValidateDeviceDetailsHandlerWithPrompt", "OwnershipType not found. Failing enrollment.");
                }
            } else {
                result = new EnrollmentResult(false, ValidateDeviceDetails);
                Logger2.error("ValidateDeviceDetailsHandlerWithPrompt", "User did not respond within given time. Failing enrollment.");
            }
        } catch (InterruptedException e) {
            Logger2.error("Interrupted waiting for device type selection during auto enrollment", e);
            result = new EnrollmentResult(false, ValidateDeviceDetails);
        } finally {
            // Resetting in finally leaves the shared latch ready for the next prompt whether the
            // wait succeeded, timed out or was interrupted.
            latch.tryReset();
        }
        return result;
    }

    public final void showPromptActivity(AutoEnrollment enrollment, int autoDeclineMinutes) {
        Intent intent = new Intent(AfwApp.getAppContext(), ValidateDeviceDetailsAutoEnrollment.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Every option shown in the prompt is read from the enrollment's current enrollment
        // message.
        intent.putExtra("OwnerCodes", enrollment.getEnrollmentMessage().getOwnerList());
        intent.putExtra("com.lanrilor.agent.enrollment.task.autoEnrollStepLatch.autoDeclineMinutes", autoDeclineMinutes);
        intent.putExtra("PromptDeviceOwnership", enrollment.getEnrollmentMessage().isPromptOwnership());
        intent.putExtra("DefaultDeviceOwnershipId", enrollment.getEnrollmentMessage().getDefaultOwnershipId());
        intent.putExtra("PromptDeviceAssetNumber", enrollment.getEnrollmentMessage().isPromptAssetNumber());

        AfwApp.getAppContext().startActivity(intent);
    }

    public final EnrollmentResult validateFromPromptResult(Bundle data, AutoEnrollment enrollment) {
        String fullUrl = enrollment.getFullUrl();
        String host = enrollment.getHost();
        // getInt would return 0 for a missing key, but the caller has already checked that the
        // ownership key is present.
        int ownershipType = data.getInt(ValidateDeviceDetailsAutoEnrollment.ownerIdExtra);
        String assetNumber = data.getString(ValidateDeviceDetailsAutoEnrollment.assetTagExtra, "");

        BaseEnrollmentMessage response = enrollment.getEventBus().validateDeviceDetails(fullUrl, host, ownershipType, assetNumber);
        if (handleResponse(enrollment, response)) {
            return new EnrollmentResult(true, response);
        }
        return new EnrollmentResult(false, ValidateDeviceDetails);
    }
}
