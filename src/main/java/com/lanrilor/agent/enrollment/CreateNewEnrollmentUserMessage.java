/*
 * Builds the "createnewenrollmentuser" request that asks the server to create an enrollment user.
 * The constructor stores the account details and turns each null string into "". getPostData adds
 * every detail as a key to the request from createBaseRequest, so the body always carries all
 * eight keys.
 */
package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateNewEnrollmentUserMessage extends BaseEnrollmentMessage
{
    public int securityType;
    public String username;
    public boolean autoGeneratePassword;
    public String password;
    public String confirmPassword;
    public String emailUserAccount;
    public String emailAddress;
    public int messageType;

    public CreateNewEnrollmentUserMessage(String siteUrl,
                                          String sessionId,
                                          int securityType,
                                          String username,
                                          boolean autoGeneratePassword,
                                          String password,
                                          String confirmPassword,
                                          String emailUserAccount,
                                          String emailAddress,
                                          int messageType)
    {
        super(BaseEnrollmentMessage.joinPath(siteUrl, "createnewenrollmentuser"));
        this.sessionId = sessionId;
        this.securityType = securityType;
        this.autoGeneratePassword = autoGeneratePassword;

        // Because of these null checks a null argument goes out as an empty string, for example a
        // null emailAddress is sent as "EmailAddress":"".
        if (username == null)
        {
            username = "";
        }
        this.username = username;

        if (password == null)
        {
            password = "";
        }
        this.password = password;

        if (confirmPassword == null)
        {
            confirmPassword = "";
        }
        this.confirmPassword = confirmPassword;

        if (emailUserAccount == null)
        {
            emailUserAccount = "";
        }
        this.emailUserAccount = emailUserAccount;

        if (emailAddress == null)
        {
            emailAddress = "";
        }
        this.emailAddress = emailAddress;

        this.messageType = messageType;
    }

    @Override public byte[] getPostData()
    {
        byte[] postMessage = null;

        try
        {
            JSONObject jsonMessage = createBaseRequest();
            // Sent as the raw int given to the constructor; it is not checked against any enum
            // range.
            jsonMessage.put("SecurityType", securityType);
            jsonMessage.put("Username", username);
            // The password and its confirmation are both sent as given; no comparison of the two
            // is made here.
            jsonMessage.put("Password", password);
            jsonMessage.put("ConfirmPassword", confirmPassword);
            // The flag is sent under the key AutoGeneratePasswordForBasicUser even when a password
            // is also given.
            jsonMessage.put("AutoGeneratePasswordForBasicUser", autoGeneratePassword);
            jsonMessage.put("EmailUserAccount", emailUserAccount);
            jsonMessage.put("EmailAddress", emailAddress);
            jsonMessage.put("MessageType", messageType);
            // Encoded with the default charset; a JSONException is logged and the method returns
            // null rather than a partial body.
            postMessage = jsonMessage.toString().getBytes();
        }
        catch (JSONException jsonEx)
        {
            Logger2.error("Error in building JSON Enrollment payload.", jsonEx);
        }

        return postMessage;
    }
}
