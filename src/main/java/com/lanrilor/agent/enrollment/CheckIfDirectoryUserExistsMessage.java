package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class provides the implementation to send a request to the LanriLor
 * server that checks whether a directory user with the given username exists.
 * </p>
 * 
 */
public class CheckIfDirectoryUserExistsMessage extends BaseEnrollmentMessage
{
    /**
     * Never null; a null username is stored as "".
     */
    public String requestUsername;

    /**
     * Class constructor.
     * 
     * @param aBaseUrl
     *            The base URL that is the server for the API.
     * @param aSessionId
     *            The session identifier used during enrollment.
     * @param aUsername
     *            The username for the directory user.
     */
    public CheckIfDirectoryUserExistsMessage(String aBaseUrl, String aSessionId,
            String aUsername)
    {
        // Posts to the checkifdirectoryuserexists endpoint under the given base URL.
        super(BaseEnrollmentMessage.joinPath(aBaseUrl, "checkifdirectoryuserexists"));
        // The session id from an earlier step is reused, so createBaseRequest adds it to the
        // header.
        sessionId = aSessionId;

        if (aUsername == null)
        {
            requestUsername = "";
        }
        else
        {
            requestUsername = aUsername;
        }
    }

    @Override
    public byte[] getPostData()
    {
        byte[] data = null;

        try
        {
            JSONObject reqObject = createBaseRequest();
            // Sends requestUsername under the Username key, not the inherited username field, which
            // holds the value the server returned.
            reqObject.put("Username", requestUsername);

            String json = reqObject.toString();
            // Uses the platform default charset; returns null if building the JSON fails.
            data = json.getBytes();
        }
        catch (JSONException e)
        {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }

        return data;
    }
}
