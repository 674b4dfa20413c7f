/*
 * Builds the "createmdminstallurl" enrollment request and reads the server's NextStep reply into
 * public fields. The constructor fills every field with a default. getPostData sends the base
 * request plus the device OEM, and parseResponse overwrites a field only when the reply holds its
 * key, so the getters mean little before parseResponse runs. The two SCEP methods read
 * responseJson again on each call instead of using a parsed field.
 */
package com.lanrilor.agent.enrollment;

import androidx.annotation.Nullable;

import app.util2.StringUtils2;
import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateMdmInstallUrlMessage extends BaseEnrollmentMessage
{
    public String installUrl;
    public boolean stagingRequired;   
    public EnrollmentEnums.DeviceUserMode deviceUserMode;
    public String displayStagingMessage;
    public boolean vidmForCico;
    public boolean lbusEnabled;
    public EnrollmentEnums.EnrollmentType enrollmentType;
    public EnrollmentEnums.AccountManagementType accountManagementType;

    /**
     * A null OEM is stored as "", so getPostData always sends a string for "Oem". The defaults set
     * here are what the getters report when the reply lacks a key or parsing stops early.
     */
    public CreateMdmInstallUrlMessage(String siteUrl, String sessionId, String deviceOem)
    {
        super(BaseEnrollmentMessage.joinPath(siteUrl, "createmdminstallurl"));
        this.stagingRequired = false;
        this.installUrl = "";
        this.sessionId = sessionId;
        this.displayStagingMessage = "";
        this.vidmForCico = false;
        this.lbusEnabled = false;
        this.enrollmentType = EnrollmentEnums.EnrollmentType.NORMAL;
        this.accountManagementType = EnrollmentEnums.AccountManagementType.NONE;
        this.deviceUserMode = EnrollmentEnums.DeviceUserMode.Single;

        if (deviceOem == null)
        {
            deviceOem = "";
        }
        this.deviceOem = deviceOem;
    }

    @Override public byte[] getPostData()
    {
        byte[] postMessage = null;

        try
        {
            JSONObject jsonMessage = createBaseRequest();
            jsonMessage.put("Oem", deviceOem);
            // Encoded with the platform default charset; on a JSONException the method returns
            // null instead of a body.
            postMessage = jsonMessage.toString().getBytes();
        }
        catch (JSONException ex)
        {
            Logger2.error("Error in building JSON Enrollment payload.", ex);
        }
        return postMessage;
    }

    @Override public BaseEnrollmentMessage parseResponse()
    {
        // The inherited parse runs first; when responseJson is still null, every field keeps its
        // constructor default and this object comes back unchanged.
        super.parseResponse();
        if (responseJson != null)
        {
            try
            {
                JSONObject enrollmentData = responseJson.getJSONObject("NextStep");
                // getString throws when InstallUrl is missing, and the catch below then skips
                // every later key, so those fields keep their defaults.
                installUrl = enrollmentData.getString("InstallUrl");

                // A JSON null reaches here as the text "null" and is turned into "", the same as a
                // real null.
                if (installUrl == null || installUrl.equalsIgnoreCase("null"))
                {
                    installUrl = "";
                }

                if (enrollmentData.has("StagingRequired"))
                {
                    stagingRequired = enrollmentData.getBoolean("StagingRequired");
                }

                if (enrollmentData.has("DeviceUserMode"))
                {
                    int userMode = enrollmentData.getInt("DeviceUserMode");
                    // Only the value of Multi (1) selects Multi; any other number, for example 2,
                    // falls back to Single.
                    if (userMode == EnrollmentEnums.DeviceUserMode.Multi.getInt())
                    {
                        deviceUserMode = EnrollmentEnums.DeviceUserMode.Multi;
                    }
                    else
                    {
                        deviceUserMode = EnrollmentEnums.DeviceUserMode.Single;
                    }
                }

                if (enrollmentData.has("DisplayStagingMessage"))
                {
                    displayStagingMessage = enrollmentData.getString("DisplayStagingMessage");
                    if (displayStagingMessage == null)
                    {
                        displayStagingMessage = "";
                    }
                }

                if (enrollmentData.has("AwEnrollmentMode"))
                {
                    int value = enrollmentData.getInt("AwEnrollmentMode");
                    // The number is used as an ordinal index: 1 gives values()[1], which is COMP,
                    // while 3 is not below the length 3 and gives NORMAL. This relies on each
                    // constant's ordinal matching its declared value.
                    enrollmentType = value < EnrollmentEnums.EnrollmentType.values().length ? EnrollmentEnums.EnrollmentType.values()[value] : EnrollmentEnums.EnrollmentType.NORMAL;
                }

                if (enrollmentData.has("AwManagementType"))
                {
                    int value = enrollmentData.getInt("AwManagementType");
                    // Same ordinal mapping: 2 gives ANDROID_WORK_ACCOUNT, and 7 gives NONE.
                    accountManagementType = value < EnrollmentEnums.AccountManagementType.values().length ? EnrollmentEnums.AccountManagementType.values()[value] : EnrollmentEnums.AccountManagementType.NONE;
                }

                if (enrollmentData.has("VidmForCico"))
                {
                    vidmForCico = enrollmentData.getBoolean("VidmForCico");
                }

                if (enrollmentData.has("IsLbusEnabled"))
                {
                    lbusEnabled = enrollmentData.getBoolean("IsLbusEnabled");
                }
            }
            catch (JSONException ex)
            {
                Logger2.error("CreateMdmInstallUrlMessage", "There was an error in parsing the agent settings url from the server.", ex);
            }
        }
        return this;
    }

    public String getInstallUrl()
    {
        return installUrl;
    }
    
    public boolean isStagingRequired()
    {
        return stagingRequired;
    }
    
    public EnrollmentEnums.DeviceUserMode getDeviceUserMode()
    {
            return deviceUserMode;
    }

    public EnrollmentEnums.EnrollmentType getEnrollmentType()
    {
        return enrollmentType;
    }

    public EnrollmentEnums.AccountManagementType getAccountManagementType() {
        return accountManagementType;
    }

    public boolean isVidmForCico() {
        return vidmForCico;
    }

    public boolean isLbusEnabled() {
        return lbusEnabled;
    }

    /**
     * Reads NextStep afresh from responseJson. optString yields "" for a missing key, so a missing
     * payload and the text "null" both count as absent. A missing NextStep is logged and gives
     * false.
     */
    public boolean hasScepPayload() {
        try {
            JSONObject enrollmentData = responseJson.getJSONObject("NextStep");
            String scepPayload = enrollmentData.optString("ScepPayload");
            return !(StringUtils2.isBlank((CharSequence) scepPayload) || scepPayload.equalsIgnoreCase("null"));
        } catch (JSONException e) {
            Logger2.error("CreateMdmInstallUrlMessage", "There was an error when trying to get SCEP info from CreateMdmInstallUrlMessage");
            return false;
        }
    }

    @Nullable
    public JSONObject getScepPayload() {
        try {
            JSONObject enrollmentData = responseJson.getJSONObject("NextStep");
            if (enrollmentData.has("ScepPayload")) {
                return enrollmentData.getJSONObject("ScepPayload");
            }
        } catch (JSONException e) {
            Logger2.error("CreateMdmInstallUrlMessage", "There was an error fetching the SCEP Instructions");
        }

        return null;
    }
}
