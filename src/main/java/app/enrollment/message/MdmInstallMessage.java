package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * The MDM installation message step: a header and an HTML message from the console, acknowledged
 * by the user.
 */
public class MdmInstallMessage extends BaseEnrollmentRequest {
    /**
     * The header and message come only from the console. They are not Persisted, so the answer
     * does not echo them back.
     */
    @Expose
    @SerializedName("MdmInstallationMessageHeader")
    public String header = "";

    @Expose
    @SerializedName("MdmInstallationMessage")
    public String message = "";

    /**
     * This is the only step field the answer carries. It is false until setAcknowledged(true) is
     * called.
     */
    @Persisted
    @Expose
    @SerializedName("Acknowledged")
    public boolean acknowledged;

    public MdmInstallMessage(Context applicationContext, Device device) {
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
        return EnrollmentEnums.EnrollmentRequestType.DisplayMdmInstallationMessage.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "displaymdminstallationmessage";
    }
}
