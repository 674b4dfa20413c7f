package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the "validatedevicedetails" step: who owns the device and its asset number.
 */
public class ValidateDeviceDetailsMessage extends BaseEnrollmentMessage {
    public int ownershipType;
    public String assetNumber;

    public ValidateDeviceDetailsMessage(String baseUrl, String sessionId, int ownershipType, String assetNumber) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validatedevicedetails"));
        this.sessionId = sessionId;
        this.ownershipType = ownershipType;
        // A null asset number is sent as "", so the AssetNumber key is always present.
        this.assetNumber = assetNumber == null ? "" : assetNumber;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            // The ownership type is sent as the number given, with no range check here.
            requestPayload.put("OwnershipType", this.ownershipType);
            requestPayload.put("AssetNumber", this.assetNumber);
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        // This is null when the body could not be built; the error is only logged.
        return postData;
    }
}
