package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * The EULA step: the console sends the agreement and its id; the answer names the id the user
 * accepted.
 */
public class EnrollmentStore extends BaseEnrollmentRequest {
    /**
     * Persisted, so the answer names the id of the agreement the console sent with this step.
     */
    @Persisted
    @Expose
    @SerializedName("EulaId")
    public int eulaId;

    /**
     * The agreement text is only received. It is not Persisted, so the answer carries just the id
     * and the acceptance.
     */
    @Expose
    @SerializedName("EulaText")
    public String content = "";

    /**
     * This is false until setEulaValidated(true), so an answer sent earlier reports the agreement
     * as not accepted.
     */
    @Persisted
    @Expose
    @SerializedName("EulaAccepted")
    public boolean eulaValidated;

    public EnrollmentStore(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    public String getContent() {
        return content;
    }

    public void setEulaValidated(boolean eulaValidated) {
        this.eulaValidated = eulaValidated;
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.ValidateEulaAcceptance.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "validateeulaacceptance";
    }
}
