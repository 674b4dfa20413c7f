package com.lanrilor.net.securechannel;

import com.lanrilor.net.HttpGetMessage;

import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import app.securechannel.SignedPayload;
import app.init.ByteHolder;
import app.init.Preconditions;
import app.plist.PlistDict;
import app.debug.AppDebugFlags;

import java.util.HashMap;
import java.util.Map;

/**
 * Class that requests the server certificate from the connection end point.
 */
public class CertificateRequestMessage extends HttpGetMessage {

    public final String serverHost;
    public SignedPayload certificateInfo = null;
    public String uid = "";

    /**
     * Creates a new instance of the <see cref="CertificateRequestMessage"/> class.
     * @param serverUrl The address of server CA endpoint.
     * @param tenantId The uid to send to the server.
     * @param server The address of server
     */
    public CertificateRequestMessage(final String serverUrl, final String tenantId, final String server)
    {
        super(serverUrl);
        this.uid = tenantId;
        this.serverHost = server;
    }

    /**
     * Gets the information about certificate for securely communication.
     */
    public SignedPayload getCertificateInfo()
    {
    	// Callers never receive null; before a successful response is parsed, or after a failed
    	// parse, this returns SignedPayload.EMPTY.
    	return certificateInfo == null ? SignedPayload.EMPTY : certificateInfo;
    }

    /**
     * Gets the server address object to request connection to.
     */
    @Override
    public ServerAddress getServerAddress()
    {
        ServerAddress addr = ServerAddress.create(serverHost, true);
        // It's a fixed relative URL
        addr.appendPath("/deviceservices/ConnectionEndPoint.aws/v2");
        addr.clearQueryParameters();
        // Query parameters are cleared first so that only uid and deviceType are sent, each
        // exactly once.
        addr.addQueryParameter("uid", uid);
        // The device type is always sent as the fixed value 5.
        addr.addQueryParameter("deviceType", String.valueOf(5));

        return addr;
    }

    /**
     * Gets the number of milliseconds to timeout a read or write request.
     */
    @Override
    public int getSoTimeout()
    {
    	// 300000 ms is 5 minutes; the connection timeout below uses the same value.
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
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getCustomHttpHeaders()
    {
	    Map<String, String> customHeaders = new HashMap<String, String>(1);
	    // The Accept header lists every secure channel version, so the server can choose which one
	    // to answer with.
	    customHeaders.put("Accept", ISecureChannel.Version.ALL.getValue());
	    return customHeaders;
    }

    /**
     * Handles the response from the server.
     * @param response The response from the server.
     */
    @Override
    public void onResponse(final byte[] response)
    {
    	Preconditions.requireNonNull(response);

    	// Decoded with the platform default charset. An empty body is skipped and certificateInfo
    	// keeps its previous value.
    	String strXml = new String(response);
    	if (strXml.length() > 0)
    	{
    		if (AppDebugFlags.getDebuggable())
    		{
    			Logger2.info("Response received from server:\r\n" + strXml);
    		}

    		// Parse the response from the server.
        	PlistDict xmlDoc = new PlistDict();
    		try
			{
        		xmlDoc.parse(strXml);

        		// A missing "certificate" key makes getData() throw, and a value of another type
        		// fails the cast. Both are caught below and only logged.
        		ByteHolder certificate = (ByteHolder)xmlDoc.get("certificate");
        		String checkInUrl = (String)xmlDoc.get("checkInURL");

        		// Create a signed payload with the parsed data.
    			certificateInfo = new SignedPayload(certificate.getData(), checkInUrl);
			} 
    		catch (Exception ex)
			{
    			// The error is logged but not rethrown, so callers see the EMPTY payload rather
    			// than an exception.
    			Logger2.error("The XML from the server is invalid.", ex);
			}
    	}
    }
}
