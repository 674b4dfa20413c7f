package app.enrollment.message;

import android.content.Context;

import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * The credentials step when the console delegates sign-in to the identity manager: the user signs
 * in on its web page, so the request itself carries nothing but the header.
 */
public class VidmLoginCredentials extends BaseEnrollmentRequest {
    /**
     * There are no step fields here, so the request carries only what the base class serializes.
     */
    public VidmLoginCredentials(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    @Override
    public int getEnrollmentRequestType() {
        // This step uses the ValidateLoginCredentials request type.
        return EnrollmentEnums.EnrollmentRequestType.ValidateLoginCredentials.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "validatelogincredentials";
    }
}
