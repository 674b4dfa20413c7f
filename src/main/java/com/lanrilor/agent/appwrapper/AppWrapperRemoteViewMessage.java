/*
 * Posts content received as base64 for one device and package as a raw binary body, to the
 * configured server address with a screen-capture path and query added. The overrides give the
 * HttpPostMessage base its method, content type, body and address, and onResponse only logs the
 * reply.
 */
package com.lanrilor.agent.appwrapper;

import android.util.Base64;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import d.a.i.net.ServerAddress;
import app.util2.Reporter;

public class AppWrapperRemoteViewMessage extends HttpPostMessage {
	public String encodedData;
	public String packageId;
	public String deviceUid;
	public ConfigurationManager settings = ConfigurationManager.getInstance();
	
	public AppWrapperRemoteViewMessage(String deviceUid,String packageId, String encodedData) {
		super(AfwApp.getUserAgentString());
		
		AfwApp.getAppContext();
		
		this.deviceUid = deviceUid;
		this.packageId = packageId;
		this.encodedData = encodedData;
	}

	@Override
	public String getContentType() {
		return "binary/octet-stream";
	}

	@Override
	public byte[] getPostData() {
		// Decoded again on each call, so encodedData must be valid base64; the decoded bytes are
		// the body.
		return Base64.decode(encodedData, Base64.DEFAULT);
	}

	@Override
	public ServerAddress getServerAddress() {
		ServerAddress address = settings.getPendingToken();
		// deviceUid and packageId go into the query through String.format without URL encoding.
		address.setPath(String.format("/deviceservices/ScreenCapture.ashx?deviceUid=%s&platformType=5&packageID=%s", deviceUid, packageId));
		return address;
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public void onResponse(byte[] response) {
		Reporter.info("Remote Response :" + new String(response).trim());
		
	}

}
