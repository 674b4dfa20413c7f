package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the "validateeulaacceptance" step: the id of the agreement the user accepted.
 */
public class ValidateEulaAcceptanceMessage extends BaseEnrollmentMessage {
    public int acceptedEulaId;

    public ValidateEulaAcceptanceMessage(String baseUrl, String sessionId, int acceptedEulaId) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validateeulaacceptance"));
        this.sessionId = sessionId;
        this.acceptedEulaId = acceptedEulaId;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            // The accepted id is sent as a JSON number under the key EulaId.
            requestPayload.put("EulaId", this.acceptedEulaId);
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        // This is null when the body could not be built; callers get no exception.
        return postData;
    }
}
