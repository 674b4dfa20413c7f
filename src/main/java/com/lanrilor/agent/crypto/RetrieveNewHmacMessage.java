/*
 * Posts the user's credentials as JSON to the server's authentication endpoint and keeps the user
 * id and token from a successful answer. The constructor fixes the user id, credential and auth
 * type, and getPostData builds the body from them. onResponse overwrites userId and fills
 * authToken, which getAuthToken returns. The token stays null until a successful answer is
 * handled.
 */
package com.lanrilor.agent.crypto;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import app.util2.Logger2;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class RetrieveNewHmacMessage extends HttpPostMessage {
	public String credential;
	public String userId;
	public String authToken;
	public int authType;
	
	public RetrieveNewHmacMessage(String userId, String credential, int authType) {
		super(AfwApp.getUserAgentString());
		this.authType = authType;
		this.credential = credential;
		this.userId = userId;
	}

	public String getAuthToken() {
		return authToken;
	}

	@Override
	public Map<String, String> getCustomHttpHeaders() {
		Map<String, String> properties = new HashMap<String, String>();
		// The Accept header mirrors getContentType, so the server is asked to answer in JSON.
		properties.put("Accept", getContentType());
		return properties;
	}

	@Override
	public byte[] getPostData() {
		JsonObject hashTableParser = new JsonObject();
		// Auth type 2 sends username, password, the app package name as bundle id and the customer
		// group code as activation code. Every other type sends the credential alone as
		// AuthorizationCode.
		if(authType == 2) {
			hashTableParser.addProperty("Username", userId);
			hashTableParser.addProperty("Password", credential);
			hashTableParser.addProperty("BundleId", AfwApp.getAppContext().getNonBrandedAppPackageName());
			hashTableParser.addProperty("ActivationCode",
					ConfigurationManager.getInstance().getBeaconCustomerGroupCode());
		} else {
			hashTableParser.addProperty("AuthorizationCode", credential);
		}
		// These fields go into every request, with the auth type sent as its decimal string, so 2
		// becomes "2". The app package name also serves as the authentication group.
		hashTableParser.addProperty("Udid", LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()));
		hashTableParser.addProperty("DeviceType", "5");
		hashTableParser.addProperty("AuthenticationType", String.valueOf(authType));
		hashTableParser.addProperty("AuthenticationGroup", AfwApp.getAppContext().getNonBrandedAppPackageName());
		return hashTableParser.toString().getBytes();
	}
	
	@Override
	/**
	 * Gives the MDM server address with the "/deviceservices/AuthenticationEndpoint.aws" path
	 */
	public ServerAddress getServerAddress() {
		ConfigurationManager configurationManager = ConfigurationManager.getInstance();
		ServerAddress serverAddress = configurationManager.getPendingToken();
		serverAddress.setPath("/deviceservices/AuthenticationEndpoint.aws");
		return serverAddress;
	}

	@Override
	public void onResponse(byte[] serverResponse) {	
		try {
			String responseString = new String(serverResponse).trim();
			JsonObject responseParser = new JsonParser().parse(responseString).getAsJsonObject();
			// A missing StatusCode makes get return null, so getAsString throws. The catch below
			// then logs it and leaves userId and authToken as they were.
			AuthenticationResponse.AuthStatusCode statusCode = AuthenticationResponse.AuthStatusCode.getCode(responseParser.get("StatusCode").getAsString());
			boolean isSuccess = statusCode == AuthenticationResponse.AuthStatusCode.SUCCESS;
				
			if (isSuccess) {
				userId = responseParser.get("UserId").getAsString();
				// AWHMACKey is preferred over AWAuthenticationToken, and any double quotes inside
				// the chosen value are removed.
				if(responseParser.has("AWHMACKey")) {
					authToken = responseParser.get("AWHMACKey").getAsString().replace("\"","");
				} else {
					authToken = responseParser.get("AWAuthenticationToken").getAsString().replace("\"","");
				}				
			} else {
				String logMessage = "Authentication endpoint, status code: " + statusCode + " error message: ";
				Logger2.warn(RetrieveNewHmacMessage.class.getSimpleName(), logMessage);
			}
		} catch (Exception e) {
			// Every failure while parsing, including an answer that is not a JSON object, ends
			// here with only a log entry.
			Logger2.error(RetrieveNewHmacMessage.class.getSimpleName(), "Authentication endpoint exception on response ", e);
		}
	}
	
	@Override
	public String getContentType() {
		return "application/json";
	}
	
	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
