package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class provides the implementation to send a request to the LanriLor
 * server that informs it that the user has been validated as being part of a
 * device association and has now confirmed that the device should be enrolled.
 * </p>
 * 
 */
public class ConfirmOnBehalfOfUserMessage extends BaseEnrollmentMessage
{
    /**
     * These three fields are never null; null constructor arguments are stored as "".
     */
    public String requestUsername;
    public String requestEmailUserAccount;
    public String requestEmailAddress;

    /**
     * Class constructor.
     * 
     * @param baseUrl
     *            The base URL that is the server for the API.
     * @param sessionIdentifier
     *            The session identifier used during enrollment.
     * @param username
     *            The confirmed username.
     * @param emailUser
     *            The email account user name to use for this device.
     * @param emailDomain
     *            The email address to associate for email settings on
     *            this device.
     */
    public ConfirmOnBehalfOfUserMessage(String baseUrl, String sessionIdentifier, String username,
            String emailUser, String emailDomain)
    {
        // Posts to confirmonbehalfofusername under the given base URL, reusing the session id from
        // the earlier step.
        super(BaseEnrollmentMessage.joinPath(baseUrl, "confirmonbehalfofusername"));
        this.sessionId = sessionIdentifier;

        if (username == null)
        {
            requestUsername = "";
        }
        else
        {
            requestUsername = username;
        }

        if (emailUser == null)
        {
            requestEmailUserAccount = "";
        }
        else
        {
            requestEmailUserAccount = emailUser;
        }

        if (emailDomain != null)
        {
            requestEmailAddress = emailDomain;
        }
        else
        {
            requestEmailAddress = "";
        }
    }

    @Override
    public byte[] getPostData()
    {
        byte[] data = null;

        try
        {
            JSONObject reqObject = createBaseRequest();
            // These keys match the ones parseFields reads back, but here they come from the
            // separate fields set by the constructor, not from the inherited ones the server
            // filled in.
            reqObject.put("Username", requestUsername);
            reqObject.put("EmailUserAccount", requestEmailUserAccount);
            reqObject.put("EmailAddress", requestEmailAddress);

            String json = reqObject.toString();
            // Uses the platform default charset; returns null, not a partial body, if building the
            // JSON fails.
            data = json.getBytes();
        }
        catch (JSONException e)
        {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }

        return data;
    }
}
