/*
 * Builds the JSON body for the enrollment call that checks a user's login credentials, posted to
 * the "validatelogincredentials" path joined onto the base URL. The constructor sets all fields up
 * front, and getPostData adds them to the base request object and serializes the result. Null
 * email and captcha values are stored as empty strings, while username and password are kept as
 * passed.
 */
package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateLoginCredentialsMessage extends BaseEnrollmentMessage {
    public String username;
    public byte[] password;
    public String emailUserAccount;
    public String emailAddress;
    public String captchaValue;

    public ValidateLoginCredentialsMessage(String baseUrl, String sessionId, String username, byte[] password, String emailUserAccount, String emailAddress, String captchaValue) {
        super(BaseEnrollmentMessage.joinPath(baseUrl, "validatelogincredentials"));
        this.sessionId = sessionId;
        this.username = username;
        this.password = password;
        // The empty-string defaults keep these keys in the payload, because org.json's put with a
        // null value removes the key instead of writing null.
        this.emailUserAccount = emailUserAccount == null ? "" : emailUserAccount;
        this.emailAddress = emailAddress == null ? "" : emailAddress;
        this.captchaValue = captchaValue == null ? "" : captchaValue;
    }

    @Override
    public byte[] getPostData() {
        byte[] postData = null;
        try {
            JSONObject requestPayload = createBaseRequest();
            requestPayload.put("Username", this.username);
            requestPayload.put("Password", new String(this.password));
            requestPayload.put("EmailUserAccount", this.emailUserAccount);
            requestPayload.put("EmailAddress", this.emailAddress);
            requestPayload.put("CaptchaValue", this.captchaValue);
            
            postData = requestPayload.toString().getBytes();
        } catch (JSONException e) {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        // Callers get null here when JSON building failed, after the error has been logged.
        return postData;
    }

}
