package com.lanrilor.net.securechannel;

import android.text.TextUtils;

import com.lanrilor.net.HttpPostMessage;

import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.securechannel.CheckInRequest;
import app.securechannel.HandshakeResponse;
import app.securechannel.ChannelSettings;
import app.init.Preconditions;

/**
 * Class that posts the check-in request to the server and keeps its response.
 */
public class CheckInMessage extends HttpPostMessage{

	public HandshakeResponse checkInResponse;
    public final String serverHost;
    public ChannelSettings channelInfo;
    public String sessionKey;

    /**
     * Creates a new instance of the <see cref="CheckInMessage"/> class.
     * @param channelInfo The channel settings.
     * @param server The server.
     */
    public CheckInMessage(ChannelSettings channelInfo, String server){
        super(channelInfo.getUrl());
        this.channelInfo = channelInfo;
        serverHost = server;
    }

    /**
     * Gets the session key.
     */
    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Gets the response from the server.
     */
    public HandshakeResponse getCheckInResponse()
    {
    	// Returns HandshakeResponse.EMPTY until a non-empty response has been parsed, so callers
    	// never receive null.
    	return checkInResponse == null ? HandshakeResponse.EMPTY : checkInResponse;
    }

    /**
     * Gets the content type of the message.
     */
    @Override
    public String getContentType()
    {
        return "text/xml";
    }

    /**
     * Gets data to send to the server as the post data.
     */
    @Override
    public byte[] getPostData()
    {
    	byte[] xml = null;
    	
    	// The request is rebuilt on every call, which replaces sessionKey with the new challenge.
    	// The key must match the request that was actually sent.
    	CheckInRequest checkInRequest = CheckInRequest.create(channelInfo.getBundleId(), channelInfo.getCertPaths());
    	if (checkInRequest != null){
    		// The challenge is kept so the caller can match it against the server's handshake
    		// reply.
    		sessionKey = checkInRequest.getChallenge();
            String uid = channelInfo.getUid();
            // Only the uid length is logged, never the value. A null uid would throw here.
            Logger2.verbose("CheckinMessage", "uid length" + uid.length());
    		xml = checkInRequest.toXmlBytes(uid, channelInfo.getServerCertPath());
    	}	

        // Null is returned when CheckInRequest.create returns null; the subclass does not build
        // any fallback body.
        return xml;
    }

    /**
     * Gets the server address object to request connection to.
     */
    @Override
    public ServerAddress getServerAddress()
    {
        // Unlike the certificate request, no path or query is added, so the request goes to the
        // bare host.
        ServerAddress addr = ServerAddress.create(serverHost, true);
        return addr;
    }

    /**
     * Gets the number of milliseconds to timeout a read or write request.
     */
    @Override
    public int getSoTimeout()
    {
    	return 300000;
    }

    /**
     * Gets the number of milliseconds to wait for the connection to be established.
     */
    @Override
    public int getConnectionTimeout()
    {
    	return 300000;
    }

    /**
     * Handles the response from the server.
     * @param response The server response.
     */
    @Override
    public void onResponse(final byte[] response)
    {
        Preconditions.requireNonNull(response);
        String strXml = new String(response);
        if(!TextUtils.isEmpty(strXml)) {
            // The same certificate paths used to build the request are passed in to parse the
            // reply.
            checkInResponse = HandshakeResponse.parse(strXml, channelInfo.getCertPaths(), channelInfo.getServerCertPath());
        } else {
            Logger2.info("Empty response received from server.");
        }
        
    }
}
