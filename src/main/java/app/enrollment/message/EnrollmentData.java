package app.enrollment.message;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * The blocked-enrollment step: the console's (HTML) reason why this device may not enroll.
 */
public class EnrollmentData extends BaseEnrollmentRequest {
    /**
     * Not Persisted: this field is only received from the console, and a Persisted-only
     * serialization of the request leaves it out. It reads "" until a response fills it.
     */
    @Expose
    @SerializedName("EnrollmentBlockedMessage")
    public String message = "";

    public EnrollmentData(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int getEnrollmentRequestType() {
        // This step has its own request type in EnrollmentEnums, unlike the privacy prompt.
        return EnrollmentEnums.EnrollmentRequestType.EnrollmentBlocked.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "enrollmentblocked";
    }
}
