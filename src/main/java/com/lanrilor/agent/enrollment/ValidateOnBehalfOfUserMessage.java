/*
 * Builds the request for the enrollment call that validates a username given on behalf of a user,
 * posted to the "validateonbehalfofusername" path joined onto the base URL. getPostData adds only
 * a Username field to the base request and returns its bytes, or null after logging if JSON
 * building fails.
 */
package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateOnBehalfOfUserMessage extends BaseEnrollmentMessage {

    public String username;

    public ValidateOnBehalfOfUserMessage(String baseUrl, String sessionId, String username) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validateonbehalfofusername") );
        this.sessionId = sessionId;
        this.username = username;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            requestPayload.put("Username", this.username);
            
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        return postData;
    }
}
