/*
 * Builds an XML authentication request for a bundle id, posts it to the authentication endpoint
 * and keeps the parsed reply so that getParsedResult can return its certificate. In test mode the
 * body carries the configured user name and activation code with no password. Otherwise the user
 * name and the stored password come from the proxy table where proxytype is 2, and the password is
 * decrypted before sending. setTestMode must be called before the body is built, and
 * getParsedResult is meaningful only after onResponse.
 */
package com.lanrilor.agent.appwrapper;

import android.text.TextUtils;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.appwrapper.data.AppWrapperContentProvider;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.appwrapper.AppWrapperUtility;
import agent.client.secure.ClientCrypto;
import d.a.i.net.ServerAddress;
import app.util2.Reporter;
import com.lanrilor.gateway.cert.ClientCertResponseParser;

import org.xml.sax.SAXException;

public class ClientCertRequestMessage extends HttpPostMessage {
	public ConfigurationManager settings = ConfigurationManager.getInstance();
	public ClientCertResponseParser responseParser;
	public String bundleId;
	public boolean testMode = false;

	public ClientCertRequestMessage(String bundleId) {
		super(AfwApp.getUserAgentString());
		AfwApp.getAppContext();
		this.bundleId = bundleId;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	public String getParsedResult() {
		// null both before any response and after a reply that failed to parse.
		if (responseParser == null) {
			return null;
		}

		return responseParser.authCert;
	}

	@Override
	public String getContentType() {
		return "application/xml";
	}

	// Escapes a value for use as XML element text; null stays null
	private static String escapeXml(Object value) {
		// htmlEncode escapes characters such as & and <, so "a&b" becomes "a&amp;b"; a null
		// result, once concatenated below, appears as the text null.
		return value == null ? null : TextUtils.htmlEncode(String.valueOf(value));
	}

	@Override
	public byte[] getPostData() {
		String xml = null;

		if (testMode) {
			// The device uid goes in unescaped, and the bundle id fills both BundleId and
			// AuthenticationGroup.
			xml = "<test>" + "<Username>" + escapeXml(settings.getSetUserName()) + "</Username>"
					+ "<ActivationCode>" + escapeXml(settings.getBeaconCustomerGroupCode()) + "</ActivationCode>"
					+ "<Udid>" + LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()) + "</Udid>"
					+ "<DeviceType>5</DeviceType>" + "<BundleId>" + escapeXml(bundleId) + "</BundleId>"
					+ "<RequestingApp></RequestingApp>" + "<AuthenticationType>4</AuthenticationType>"
					+ "<AuthenticationGroup>" + escapeXml(bundleId) + "</AuthenticationGroup>" + "</test>";
		} else {
			// queryStringColumn reads the user name from the proxy table where proxytype is "2";
			// the password below uses the same lookup.
			String username = AppWrapperUtility.queryStringColumn(
					AppWrapperContentProvider.proxyUri, "proxyusername",
					"proxytype", "2");

			String password = AppWrapperUtility.queryStringColumn(
					AppWrapperContentProvider.proxyUri, "proxypassword",
					"proxytype", "2");

			// The password is decrypted here and then escaped.
			xml = "<test>" + "<Username>" + escapeXml(username) + "</Username>" + "<Password>"
					+ escapeXml(ClientCrypto.getClientInstance().decrypt(password)) + "</Password>" + "<ActivationCode>"
					+ escapeXml(settings.getBeaconCustomerGroupCode()) + "</ActivationCode>" + "<Udid>"
					+ LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()) + "</Udid>"
					+ "<DeviceType>5</DeviceType>" + "<BundleId>" + escapeXml(bundleId) + "</BundleId>"
					+ "<RequestingApp></RequestingApp>" + "<AuthenticationType>4</AuthenticationType>"
					+ "<AuthenticationGroup>" + escapeXml(bundleId) + "</AuthenticationGroup>" + "</test>";
		}

		// Encoded with the platform default charset.
		return xml.getBytes();
	}

	@Override
	public ServerAddress getServerAddress() {
		ServerAddress address = settings.getPendingToken();
		// Sets the path on the address object returned by getPendingToken.
		address.setPath("/deviceservices/AuthenticationEndpoint.aws");
		return address;
	}

	@Override
	public void onResponse(byte[] response) {
		String xmlString = new String(response).trim();
		Reporter.info("Client cert response length: " + xmlString.length());

		// The parser is assigned before parsing and set back to null on SAXException, so a failed
		// reply reads as no result.
		responseParser = new ClientCertResponseParser(xmlString);
		try {
			responseParser.parseMessage();
		} catch (SAXException e) {
			Reporter.error("Exception :", e);
			responseParser = null;
		}
	}
}
