/*
 * Builds the enrollment request that reports the chosen staging mode, posted to the
 * "validatestagingmodeselector" path joined onto the base URL. getPostData sends the mode as an
 * integer StagingMode field on the base request.
 */
package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateStagingModeMessage extends BaseEnrollmentMessage{

    public EnrollmentEnums.EnrollmentStagingMode stagingMode;

    public ValidateStagingModeMessage(String baseUrl, String sessionId, EnrollmentEnums.EnrollmentStagingMode stagingMode) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validatestagingmodeselector") );
        this.sessionId = sessionId;
        this.stagingMode = stagingMode;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            // stagingMode must be non-null, because a null throws NullPointerException here, which
            // the JSONException handler does not catch.
            requestPayload.put("StagingMode", this.stagingMode.getInt());

            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        return postData;
    }
}
