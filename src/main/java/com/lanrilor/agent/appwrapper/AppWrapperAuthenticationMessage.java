/*
 * Builds an XML POST that sends a username, password and activation code to the device services
 * authentication endpoint, then parses the reply. getPostData chooses the XML shape from the
 * device service version, and it escapes the user-supplied values. onResponse stores an
 * AuthenticationTokenParser, or null when parsing fails. Callers read it through getTokenParser
 * after send returns.
 */
package com.lanrilor.agent.appwrapper;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.util.Utils;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

public class AppWrapperAuthenticationMessage extends HttpPostMessage {
	public ConfigurationManager config = ConfigurationManager.getInstance();
	public String username;
	public String password;
	public String activationCode;
	/**
	 * Read once, when the message is built.
	 */
	public String deviceUid = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
	public AuthenticationTokenParser tokenParser;

	public AppWrapperAuthenticationMessage(String username, String password, String activationCode) {
		super(AfwApp.getUserAgentString());
		this.username = username;
		this.password = password;
		this.activationCode = activationCode;
	}

	public AuthenticationTokenParser getTokenParser() {
		return tokenParser;
	}

	@Override
	public Map<String, String> getCustomHttpHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", getContentType());
		return headers;
	}

	@Override
	public byte[] getPostData() {

		String authenticationRequest = "";

		// For example, 6.5 or higher sends the full request with Udid, DeviceType 5, BundleId and
		// AuthenticationType 2. 6.4 sends only the three credential fields inside a test element.
		double version = Utils.getDeviceServiceVersion();

		if (version >= 6.5) {
			Logger2.info("AppWrapperAuthenticationMessage", "Version is >= 6.5");

			authenticationRequest = "<AWAuthenticationRequest>" + "<Username>" + escapeXml(username) + "</Username>"
					+ "<Password>" + escapeXml(password) + "</Password>"
					+ "<ActivationCode>" + escapeXml(activationCode) + "</ActivationCode>"
					+ "<Udid>" + deviceUid + "</Udid><DeviceType>5</DeviceType>"
					+ "<BundleId>"+AfwApp.getAppContext().getNonBrandedAppPackageName()+"</BundleId>"
					+ "<AuthenticationType>2</AuthenticationType>"
					+ "</AWAuthenticationRequest>";		
		} else {
			Logger2.info("AppWrapperAuthenticationMessage", "Version is < 6.5");

			authenticationRequest = "<test>" + "<Username>" + escapeXml(username) + "</Username>"
					+ "<Password>" + escapeXml(password) + "</Password>"
					+ "<ActivationCode>" + escapeXml(activationCode)
					+ "</ActivationCode>" + "</test>";
		}

		Logger2.info("AppWrapperAuthenticationMessage",	"Sending for authentication");
		
		return authenticationRequest.getBytes();
	}

	// Escapes XML special characters so that user input cannot change the request structure
	private static String escapeXml(String value) {
		// A null value passes through, and string concatenation then writes it as the text null;
		// for example, "a<b&c" becomes "a&lt;b&amp;c".
		if (value == null) {
			return null;
		}
		// The ampersand is replaced first; doing it later would turn the entities just added into
		// double escapes such as &amp;lt;.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	@Override
	public ServerAddress getServerAddress() {
		ServerAddress serverAddress = config.getPendingToken();
		// The path is set on the address that getPendingToken returned.
		serverAddress.setPath("/deviceservices/AuthenticationEndpoint.aws");
		return serverAddress;
	}

	@Override
	public void onResponse(byte[] responseBody) {
		// Decoded with the platform default charset and trimmed before parsing.
		String bodyString = new String(responseBody).trim();
		
		Logger2.info("AppWrapperAuthenticationMessage", "Response for authentication received");

		tokenParser = new AuthenticationTokenParser(bodyString);
		
		try {
			tokenParser.parse();
			Logger2.info("AppWrapperAuthenticationMessage", 
					"Parsed Response for authentication : " + tokenParser.toString());
		}
		catch (SAXException e) {
			Logger2.error("AppWrapperAuthenticationMessage", "Exception :", e);
			// A parse failure leaves the parser null, which the activity logs as an empty
			// response.
			tokenParser = null;
		}
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public String getContentType() {
		return "text/xml";
	}
}
