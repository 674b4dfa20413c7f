package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for the "validateauthenticationtoken" step: the one-time token the user received for
 * this enrollment, with the captcha answer when the console asked for one.
 */
public class ValidateAuthenticationTokenMessage extends BaseEnrollmentMessage {
    public String authenticationToken;
    public String captchaValue;

    public ValidateAuthenticationTokenMessage(String baseUrl, String sessionId, String authenticationToken, String captchaValue) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validateauthenticationtoken"));
        this.sessionId = sessionId;
        // A null token or captcha becomes "", so the body always carries both keys; the captcha is
        // empty when none was asked for.
        this.authenticationToken = authenticationToken == null ? "" : authenticationToken;
        this.captchaValue = captchaValue == null ? "" : captchaValue;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            requestPayload.put("AuthenticationToken", this.authenticationToken);
            requestPayload.put("CaptchaValue", this.captchaValue);
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        // This is null when the body could not be built; the JSONException is only logged, never
        // thrown.
        return postData;
    }
}
