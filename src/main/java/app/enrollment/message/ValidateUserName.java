package app.enrollment.message;

import android.content.Context;

import app.config.ConfigurationManager;
import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * The user name step; the name starts from the one stored for this enrollment.
 */
public class ValidateUserName extends BaseEnrollmentRequest {
    @Persisted
    @Expose
    @SerializedName("Username")
    public String userName;

    @Persisted
    @Expose
    @SerializedName("IsValid")
    public boolean valid;

    public ValidateUserName(Context applicationContext, Device device, ConfigurationManager configurationManager) {
        super(applicationContext, device);
        // A missing stored name becomes "", so the field never starts as null.
        String stored = configurationManager.getCurrentUserName();
        this.userName = stored == null ? "" : stored;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        // There is no null check here; a null name is stored as given.
        this.userName = userName;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.ValidateUserName.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "validateusername";
    }
}
