package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an app with the console through the enrollment service ("registerapplication"): the
 * answer completes enrollment for that app and carries its HMAC as the device authentication
 * token, which the registering agent keeps for it.
 */
public class RegisterApplicationMessage extends BaseEnrollmentMessage {
    public final String clientPackageId;
    public final String appPackageId;

    public RegisterApplicationMessage(String baseUrl, String clientPackageId, String appPackageId) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "registerapplication"));
        this.clientPackageId = clientPackageId;
        this.appPackageId = appPackageId;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            // BundleId names the app being registered, AgentBundleId the agent registering it.
            requestPayload.put("BundleId", this.appPackageId);
            requestPayload.put("AgentBundleId", this.clientPackageId);
            // getBytes() uses the platform charset, which is UTF-8 on Android.
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            // On a JSON error this is logged and null returned, so the request has no body.
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        return postData;
    }
}
