/*
 * Builds the "displaymdminstallationmessage" request, whose body is only the base request from
 * createBaseRequest with no extra keys.
 */
package com.lanrilor.agent.enrollment;

import app.util2.Logger2;

import org.json.JSONObject;

public class DisplayMdmInstallationMessage extends BaseEnrollmentMessage
{
    public DisplayMdmInstallationMessage(String siteUrl, String sessionId)
    {
        super(BaseEnrollmentMessage.joinPath(siteUrl, "displaymdminstallationmessage"));
        this.sessionId = sessionId;
    }
    
    @Override public byte[] getPostData()
    {
        byte[] postMessage = null;

        try
        {
            JSONObject jsonMessage = createBaseRequest();
            postMessage = jsonMessage.toString().getBytes();
        }
        catch (Exception e)
        {
            Logger2.error("Error in building JSON Enrollment payload.", e);
        }
        // Null when building failed; any exception, not only a JSON one, is caught and logged.
        return postMessage;
    }
}
