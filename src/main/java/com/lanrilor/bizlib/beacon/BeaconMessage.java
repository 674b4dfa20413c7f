/*
 * Sends a beacon to the server as an HTTP POST with a JSON body and turns the server's JSON reply
 * into a status code. getPostData serialises whatever the BeaconEntity builds at the moment it is
 * called. onResponse parses the reply into the shared response field, and getResponseStatus and
 * isSuccess read only that field. Until onResponse has parsed a non-empty reply, the status stays
 * UNKNOWN and isSuccess returns false.
 */
package com.lanrilor.bizlib.beacon;

import android.text.TextUtils;

import com.lanrilor.net.HttpPostMessage;

import app.util2.Logger2;
import app.beacon3.BeaconEntity;
import d.a.i.net.ServerAddress;
import app.securechannel.KeyNamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BeaconMessage extends HttpPostMessage implements KeyNamed {

    public final ServerAddress serverAddress;
    public final BeaconEntity payloadBuilder;
    /**
     * Stays null until onResponse parses a non-empty reply; a reply that fails to parse leaves
     * whatever value it held before.
     */
    public JSONObject response;

    public BeaconMessage(final String contentUrl, final BeaconEntity payloadBuilder, final ServerAddress serverAddress) {
        super(contentUrl);
        this.payloadBuilder = payloadBuilder;
        this.serverAddress = serverAddress;
    }

    @Override
    public String getKeyName() {
        return "beacon";
    }

    public BeaconResponseStatusCode getResponseStatus() {
        // The status is read from response.d.Status: 1 gives SUCCESS, -1 gives
        // DEVICE_RECORD_INVALID and 412 gives HTTP_PRECON_FAILED, while any other number stays
        // UNKNOWN.
        BeaconResponseStatusCode status = BeaconResponseStatusCode.UNKNOWN;

        if (response != null) {
            try {
                // getJSONObject and getInt throw JSONException when "d" or "Status" is missing, so
                // such a reply is logged and reported as UNKNOWN rather than failing.
                JSONObject dataObject = response.getJSONObject("d");
                if (dataObject != null) {
                    int responseStatusId = dataObject.getInt("Status");
                    switch (responseStatusId) {
                        case 412:
                            status = BeaconResponseStatusCode.HTTP_PRECON_FAILED;
                            break;
                        case 1:
                            status = BeaconResponseStatusCode.SUCCESS;
                            break;
                        case -1:
                            status = BeaconResponseStatusCode.DEVICE_RECORD_INVALID;
                            break;
                    }
                }
            } catch (JSONException e) {
                Logger2.error("There was an error in parsing the JSON response from the server.", e);
            }
        }

        return status;
    }

    public boolean isSuccess() {
        return getResponseStatus() ==  BeaconResponseStatusCode.SUCCESS;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // The payload is rebuilt on every call, so each send carries the builder's current state;
        // getBytes uses the platform default charset.
        final String payload = payloadBuilder.buildPayload().toString();
        return payload.getBytes();
    }

    @Override
    public ServerAddress getServerAddress() {
        return serverAddress;
    }

    @Override
    public void onResponse(final byte[] resultData) {
        // A null body is treated the same as an empty one, so both reach the warning branch.
        final String jsonResponse = (resultData != null) ? new String(resultData) : null;

        if (!TextUtils.isEmpty(jsonResponse)) {
            Logger2.info("Beacon response received from server: " + jsonResponse);
            try {
                response = new JSONObject(jsonResponse);
            } catch (JSONException e) {
                Logger2.error("There was an error in parsing the JSON from the response from LanriLor.", e);
            }
        }
        else {
            Logger2.warn("No beacon response was received from the server.");
        }
    }

}
