/*
 * Posts a custom device event as JSON to the endpoint built by the configuration manager. The
 * payload nests the device uid, device type "5", event code "100" and the message under a
 * "customEvent" key. Both timeouts are fixed at 10000, and the final message and device uid fields
 * are also read by subclasses that build their own payload.
 */
package com.lanrilor.agent.event;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a device event to the LanriLor API.
 */
public class EventMessage extends HttpPostMessage {

	public final String message;
	public final String deviceUid;

	public EventMessage(String message, String deviceUid) {
		super(AfwApp.getUserAgentString());
		this.message = message;
		this.deviceUid = deviceUid;
	}

	@Override
	public String getContentType() {
		return "application/json";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}

	@Override
	public byte[] getPostData() {
		try {
			JSONObject jsonData = new JSONObject();
			JSONObject event = new JSONObject();
			event.put("DeviceUid", deviceUid);
			event.put("DeviceType", String.valueOf(5));
			event.put("EventCode", "100");
			event.put("Message", message);
			jsonData.put("customEvent", event);
			// Logs the full payload, including the message text, before encoding it with the
			// platform default charset.
			Reporter.info(jsonData.toString());
			return jsonData.toString().getBytes();

		} catch (JSONException e) {
			Reporter.error("Failed to build the custom event payload.", e);
		}

		// A JSONException leaves an empty body rather than null.
		return new byte[]{};
	}

	@Override
	public ServerAddress getServerAddress() {
		return ConfigurationManager.getInstance().buildCustomEventEndpoint();
	}

	@Override
	public int getConnectionTimeout() {
		return 10000;
	}

	@Override
	public int getSoTimeout() {
		return 10000;
	}
}
