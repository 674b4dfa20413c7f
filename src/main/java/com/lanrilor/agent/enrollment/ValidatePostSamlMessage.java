/*
 * Builds and sends the post-SAML enrollment request, posted to the "getpostsamlenrollmentstep"
 * path joined onto the base URL. Its body is the base request plus a GroupId field, and
 * getPostData returns null after logging if JSON building fails.
 */
package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Represents a method call to Enrollment Messaging service to get the enrollment step
 * that follows a Saml login with a given group id.</p>
 */
public class ValidatePostSamlMessage extends BaseEnrollmentMessage {
    public String groupId;

    public ValidatePostSamlMessage(String baseStringUri, String sessionId, String groupId) {
        super(BaseEnrollmentMessage.joinPath(baseStringUri, "getpostsamlenrollmentstep"));
        this.sessionId = sessionId;
        this.groupId = groupId;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            requestPayload.put("GroupId", this.groupId);
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        return postData;
    }

    /**
     * Narrows the inherited send so that it throws no checked exception: a MalformedURLException
     * is logged and send returns normally, so callers cannot tell from the call alone that it
     * failed.
     */
    @Override
    public void send() {
        try {
            super.send();
        } catch (MalformedURLException e) {
            Logger2.error("A malformed url exception occurred during ValidatePostSamlMessage.send().",e);
        }
    }
}
