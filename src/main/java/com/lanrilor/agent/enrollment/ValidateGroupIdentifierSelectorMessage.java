package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the "validategroupidentifierselector" step: the group the user picked from the list
 * the console offered.
 */
public class ValidateGroupIdentifierSelectorMessage extends BaseEnrollmentMessage {
    public String groupName;
    public int selectedGroupId;

    public ValidateGroupIdentifierSelectorMessage(String baseUrl, String sessionId, String groupName, int selectedGroupId) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validategroupidentifierselector"));
        this.sessionId = sessionId;
        // The name is kept as given. JSONObject.put with a null value removes the key, so a null
        // name leaves GroupName out of the body.
        this.groupName = groupName;
        this.selectedGroupId = selectedGroupId;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            requestPayload.put("GroupName", this.groupName);
            requestPayload.put("SelectedGroupId", this.selectedGroupId);
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        // This is null when the body could not be built; the error is only logged.
        return postData;
    }
}
