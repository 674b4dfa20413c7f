/*
 * Reports geofence area changes to the device area-change endpoint built by the configuration
 * manager. getPostData turns the geoPosts list into a JSON array with one object per post, holding
 * the area uid and a change code. geoPosts must be assigned before the payload is built; a null
 * list throws NullPointerException in the loop. The response is logged and only checked for
 * whether it parses as JSON, and nothing from it is stored.
 */
package com.lanrilor.agent.geofencing;

import com.lanrilor.bizlib.model.GeoPost;
import com.lanrilor.net.HttpPostMessage;

import app.config.ConfigurationManager;
import app.init.Preconditions;
import app.util2.Reporter;
import d.a.i.net.ServerAddress;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoFenceMessage extends HttpPostMessage {

    // the geoposts to send to the server
    public List<GeoPost> geoPosts;

    /**
     * Protected, so only subclasses or classes in this package can create instances; a null user
     * agent is passed to the superclass.
     */
    protected GeoFenceMessage() {
        super(null);
    }

    /**
     * @return content type of message data
     * 
     * @see com.lanrilor.net.HttpPostMessage#getContentType()
     */
    @Override
    public String getContentType() {
        return "application/json";
    }

    /**
     * @see com.lanrilor.net.HttpMessage#getPostData()
     */
    @Override
    public byte[] getPostData() {

        // Stays null if building the JSON fails, so unlike the event messages a failure yields a
        // null body instead of an empty one.
        byte [] postData = null;
        try {
            JSONArray areaInfoArray = new JSONArray();
            JSONObject areaInfo = null;
            for (GeoPost geoPost : geoPosts) {
                areaInfo = new JSONObject();
                areaInfo.put("AreaUid", geoPost.getUuid());
                // Occupied maps to "1" and any other state to "2", e.g. a post whose isOccupied()
                // is false is sent as AreaChange "2".
                areaInfo.put("AreaChange", (geoPost.isOccupied() == true) ? "1" : "2");
                areaInfoArray.put(areaInfo);
            }
            postData = areaInfoArray.toString().getBytes();
        } catch (JSONException e) {
            Reporter.error("Error in building GeoFencing payload.", e);
        }
        
        return postData;
    }
    
    /**
     * Gets the server address (url and port) to use for this message.
     * 
     * @return The serverConfig
     */
    @Override
    public ServerAddress getServerAddress() {
        return ConfigurationManager.getInstance().buildDeviceAreaChangeEndpoint(); 
    }

    /**
     * Logs the response and checks that it parses as JSON.
     * 
     * @param responseData The raw response 
     * @see HttpMessage#onResponse(byte[])
     */
    @Override
    public void onResponse(byte[] responseData) {
        Reporter.info("JsonGeoFenceRI.translate start");
        Preconditions.requireNonNull(responseData);
        // Decodes with the platform default charset; an empty body skips parsing and is logged as
        // a warning.
        String content = new String(responseData);
        if (!"".equals(content)) {
            Reporter.info("Response received from server: " + content);
            try {
                // The parsed object is discarded; parsing only serves to log an error when the
                // body is not valid JSON.
                @SuppressWarnings("unused")
                JSONObject jsonObjet = new JSONObject(content);
            } catch (JSONException e) {
                Reporter.error("There was an error in parsing the JSON from the response from LanriLor.", e);
            }
        } else {
            Reporter.warn("No response was received from the server.");
        }
        Reporter.info("JsonGeoFenceRI.translate end");
    }
}
