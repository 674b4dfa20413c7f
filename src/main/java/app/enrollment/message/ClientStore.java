package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

/**
 * Registers this app with the console at the end of enrollment, naming the beacon server it
 * reports to.
 */
public class ClientStore extends BaseEnrollmentRequest {
    /**
     * Defaults to "" so that the field is sent even when no beacon server was set. Gson leaves
     * null fields out by default.
     */
    @Persisted
    @Expose
    @SerializedName("BeaconServerConnection")
    public String beaconServerConnection = "";

    public ClientStore(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    public void setBeaconServerConnection(String beaconServerConnection) {
        this.beaconServerConnection = beaconServerConnection;
    }

    @Override
    public int getEnrollmentRequestType() {
        // Must name the same console call as getRequestName; change the two together.
        return EnrollmentEnums.EnrollmentRequestType.RegisterApplication.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        // Paired with the RegisterApplication request type above.
        return "registerapplication";
    }
}
