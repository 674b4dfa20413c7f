package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * Asks the console whether a directory user of the given name exists, before a new enrollment
 * user is created.
 */
public class CheckUserExist extends BaseEnrollmentRequest {
    /**
     * Defaults to "" so that an unset name is still sent as an empty "Username". Gson leaves null
     * fields out by default.
     */
    @Persisted
    @Expose
    @SerializedName("Username")
    public String userName = "";

    public CheckUserExist(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int getEnrollmentRequestType() {
        // Must name the same console call as getRequestName; change the two together.
        return EnrollmentEnums.EnrollmentRequestType.CheckIfDirectoryUserExists.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        // Paired with the CheckIfDirectoryUserExists request type above.
        return "checkifdirectoryuserexists";
    }
}
