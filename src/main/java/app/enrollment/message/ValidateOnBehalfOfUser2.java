package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * The on-behalf-of step of staging: the user enrolling the device names the user it is for.
 */
public class ValidateOnBehalfOfUser2 extends BaseEnrollmentRequest {
    /**
     * Persisted and sent back. The name is "" until setUserName is called.
     */
    @Persisted
    @Expose
    @SerializedName("Username")
    public String userName = "";

    /**
     * This is set on its own; setUserName does not change it, and it stays false until set.
     */
    @Persisted
    @Expose
    @SerializedName("UserInputProvided")
    public boolean userInputProvided;

    public ValidateOnBehalfOfUser2(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    public String getUserName() {
        return userName;
    }

    /**
     * There is no null check here, so null replaces the "" default.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserInputProvided(boolean userInputProvided) {
        this.userInputProvided = userInputProvided;
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.ValidateOnBehalfOfUsername.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "validateonbehalfofusername";
    }
}
