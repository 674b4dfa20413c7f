package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the "validategroupidentifier" enrollment step, the first of a native enrollment: it
 * names the group the device enrolls into and whether it may rely on Play services and device
 * ownership.
 */
public class ValidateGroupIdentifierMessage extends BaseEnrollmentMessage {
    public String groupId;
    public String password;
    public EnrollmentEnums.EnrollmentGroupIdSource groupIdSource;
    public String language;
    public String bulkTokenData;
    public boolean playServicesAvailable;
    public boolean deviceOwner;

    public ValidateGroupIdentifierMessage(String baseUrl, String groupId, String password,
            EnrollmentEnums.EnrollmentGroupIdSource groupIdSource, String language, String bulkTokenData,
            boolean playServicesAvailable, boolean deviceOwner) {
        // Unlike the later steps, this message sets no session id.
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validategroupidentifier"));
        // Null optional values become empty strings so the JSON body always holds every key.
        this.groupId = groupId == null ? "" : groupId;
        this.password = password == null ? "" : password;
        // This must not be null: getPostData calls getInt() on it, and only JSONException is
        // caught there.
        this.groupIdSource = groupIdSource;
        this.language = language == null ? "" : language;
        this.bulkTokenData = bulkTokenData == null ? "" : bulkTokenData;
        this.playServicesAvailable = playServicesAvailable;
        this.deviceOwner = deviceOwner;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            requestPayload.put("GroupId", this.groupId);
            requestPayload.put("Password", this.password);
            // The source goes into the body as its int code, not as its name.
            requestPayload.put("GroupIdSource", this.groupIdSource.getInt());
            requestPayload.put("Language", this.language);
            requestPayload.put("BulkTokenData", this.bulkTokenData);
            requestPayload.put("IsPlayServicesAvailable", this.playServicesAvailable);
            requestPayload.put("IsDeviceOwner", this.deviceOwner);
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        // This is null when the body could not be built; the error is only logged.
        return postData;
    }
}
