/*
 * Requests a user token for a given target number and builds its own JSON body instead of using
 * createBaseRequest. The body has a Header with protocol revision, protocol type, language and
 * Native mode (2), and a Device block with the device UID, type 5 and the target. The address
 * comes from the pending token with the enrollment path added.
 */
package com.lanrilor.agent.enrollment;

import app.config.ConfigurationManager;
import app.util.EnrollmentUtils;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGalreZoUserTokenMessage extends BaseEnrollmentMessage
{
    public int galreZoTokenTarget;

    public GetGalreZoUserTokenMessage()
    {
        // No URL is passed to the base class; the getServerAddress override below supplies the
        // address. This constructor leaves galreZoTokenTarget at 0.
        super(null);
    }

    public GetGalreZoUserTokenMessage(int galreZoTokenTarget)
    {
        super(null);
        this.galreZoTokenTarget = galreZoTokenTarget;
    }

    @Override public byte[] getPostData()
    {
        byte[] postMessage = null;
        JSONObject jsonMessage = new JSONObject();

        try
        {
            JSONObject jsonHeader = new JSONObject();
            JSONObject jsonDevice = new JSONObject();
            jsonHeader.put("ProtocolRevision", getProtocolRevision());
            jsonHeader.put("ProtocolType", getProtocolType().getInt());
            jsonHeader.put("Language", getLanguage());
            jsonHeader.put("Mode", EnrollmentEnums.EnrollmentMode.Native.enrollmentMode);

            jsonDevice.put("Identifier", getDeviceUid());
            jsonDevice.put("Type", 5);
            jsonDevice.put("GalreZoTokenTarget", galreZoTokenTarget);

            jsonMessage.put("Header", jsonHeader);
            jsonMessage.put("Device", jsonDevice);
            // Encoded as UTF-8. Unlike the other enrollment messages, a build failure here throws
            // a RuntimeException instead of returning null, so callers see the error.
            postMessage = jsonMessage.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            Logger2.error("Token refresh message: Error creating message payload using UTF-8 charset : ", e);
            throw new RuntimeException("Error creating message payload using UTF-8 charset");
        }
        catch (JSONException e)
        {
            Logger2.error("Token refresh message: Error in building message payload.", e);
            throw new RuntimeException("Error creating JSON payload");
        }

        return postMessage;
    }

    @Override
    public ServerAddress getServerAddress()
    {
        // The enrollment path plus "/GetGalreZoUserToken" is set on the object that
        // getServerAddress returns.
        ServerAddress serverAddress = ConfigurationManager.getInstance().getPendingToken();
        serverAddress.setPath(EnrollmentUtils.getEnrollmentPath() + "/GetGalreZoUserToken");
        return serverAddress;
    }
}
