/*
 * Parses a JSON payload with a device-management section and a registration section into public
 * fields, and answers enrollment and blocked queries from them. parse runs the management step
 * first. A failure there discards the whole result, while a failure in the registration step is
 * only logged and this object is still returned.
 */
package app.device.registration;

import app.sdkinfo.WsLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManagementDetails {

    public static final String TAG = DeviceManagementDetails.class.getName();

    /**
     * Container Management Type
     */
    public String managementType;

    /**
     * MDM availability flag
     */
    public boolean mdmEnrolled;

    /**
     * Device blocked status
     */
    public boolean blocked;

    /**
     * Enrollment status
     */
    public String enrollStatus;

    /**
     * User name
     */
    public String userName;

    /**
     * Details related to registration.
     */
    public RegistrationData registrationDetails;

    /**
     * Returns this object filled in, or null when the management section is missing, malformed or
     * lacks any of its five keys. The registration section is then parsed from the same string,
     * and a failure there does not change the return value.
     */
    public DeviceManagementDetails parse(String jsonString) {
        try {
            parseManagementDetails(jsonString);
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Error parsing device management details", e);
            return null;
        }

        parseRegistrationDetails(jsonString);
        return this;
    }

    /**
     * Throws on the first absent or mistyped key, so fields assigned before it keep their new
     * values and later fields keep their previous ones.
     */
    public final void parseManagementDetails(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        JSONObject managementJson = json.getJSONObject("deviceMgmtDetails");
        managementType = managementJson.getString("deviceMgmtType");
        mdmEnrolled = managementJson.getBoolean("deviceMdmEnrolled");
        blocked = managementJson.getBoolean("deviceBlocked");
        enrollStatus = managementJson.getString("deviceEnrollStatusType");
        userName = managementJson.getString("userName");
    }

    public final void parseRegistrationDetails(String terminalPayload) {
        try {
            JSONObject json = new JSONObject(terminalPayload);
            JSONObject regJSON = json.getJSONObject("deviceRegistrationDetails");

            // The RegistrationData is assigned before its setters run, so a missing key leaves a
            // non-null registrationDetails with only the earlier fields set. A missing
            // "deviceRegistrationDetails" object leaves it null.
            registrationDetails = new RegistrationData();
            registrationDetails.setDeviceHmac(regJSON.getString("deviceHmac"));
            registrationDetails.setMdmGroupId(regJSON.getString("mdmGroupId"));
            registrationDetails.setMdmAuthenticationGroup(regJSON.getString("mdmAuthenticationGroup"));
            registrationDetails.setMdmDeviceServicesUrl(regJSON.getString("mdmDeviceServicesUrl"));
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Error parsing device registration details", e);
        }
    }

    /**
     * The device can only be enrolled if the management type is "container" and enroll status is
     * "Enrolled".
     *
     * @return True if the device is fully enrolled, else false.
     */
    public boolean isContainerEnrolled() {
        // The literals sit on the left, so null fields give false; the comparison ignores case, so
        // "CONTAINER" with "Enrolled" gives true.
        return "container".equalsIgnoreCase(managementType) && "enrolled".equalsIgnoreCase(enrollStatus);
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isMdmEnrolled() {
        return mdmEnrolled;
    }

    public String getEnrollStatus() {
        return enrollStatus;
    }

    public RegistrationData getRegistrationDetails() {
        return registrationDetails;
    }

    /** The group that the server registered the device in (its registration's group id); null without one. */
    public String getOrganizationGroupId() {
        return registrationDetails != null ? registrationDetails.getActivationCode() : null;
    }

    public String getUserName() {
        return userName;
    }
}
