package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * The welcome step: the console sends a header and an HTML message; the answer says the user has
 * read it.
 */
public class WelcomeMessage extends BaseEnrollmentRequest {
    /**
     * The header and message are received only. They are not Persisted, so the answer does not
     * echo them back.
     */
    @Expose
    @SerializedName("WelcomeMessageHeader")
    public String header = "";

    @Expose
    @SerializedName("WelcomeMessage")
    public String message = "";

    /**
     * This is the only step field the answer carries. It is false until setAcknowledged(true) is
     * called.
     */
    @Persisted
    @Expose
    @SerializedName("Acknowledged")
    public boolean acknowledged;

    public WelcomeMessage(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.DisplayWelcomeMessage.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "displaywelcomemessage";
    }
}
