package app.enrollment.message;

import android.content.Context;

import app.enrollment.model.annotation.Persisted;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanrilor.agent.enrollment.EnrollmentEnums;

import java.util.HashMap;

/**
 * The staging step: the console lists the staging modes by name, the answer carries the chosen
 * mode's value.
 */
public class StagingModeSelection extends BaseEnrollmentRequest {
    /**
     * This maps each mode's display name to its value, as the console lists them. It is received
     * only and never sent back.
     */
    @Expose
    @SerializedName("StagingList")
    public HashMap<String, Integer> stagingMap = new HashMap<>();

    /**
     * This starts at SingleKnownUser, so an answer sent without setStagingMode selects that mode.
     */
    @Persisted
    @Expose
    @SerializedName("StagingMode")
    public int stagingMode = EnrollmentEnums.EnrollmentStagingMode.SingleKnownUser.getInt();

    public StagingModeSelection(Context applicationContext, Device device) {
        super(applicationContext, device);
    }

    /**
     * The live map is returned, so a caller's changes alter this step's data.
     */
    public HashMap<String, Integer> getStagingMap() {
        return stagingMap;
    }

    /**
     * The value should be one of stagingMap's values; it is not checked against the map here.
     */
    public void setStagingMode(int stagingMode) {
        this.stagingMode = stagingMode;
    }

    @Override
    public int getEnrollmentRequestType() {
        return EnrollmentEnums.EnrollmentRequestType.ValidateStagingModeSelector.enrollmentRequestType;
    }

    @Override
    public String getRequestName() {
        return "validatestagingmodeselector";
    }
}
