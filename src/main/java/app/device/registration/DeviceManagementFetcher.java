/*
 * Builds an authenticated GET for the device's management and registration details and turns the
 * response into a DeviceManagementDetails. fetchDetails picks a URL from the stored endpoints and
 * attaches headers whose Accept type follows the same endpoint choice. It then sends the request
 * and hands the body to the parser. A missing endpoint, an error response or an unparsable
 * management section all yield null.
 */
package app.device.registration;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.sdkinfo.WsLog;
import app.greenbox.storage.EndpointStore;
import greenbox.auth.cookie.AuthCookieManager;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class to fetch device management details.
 */

public class DeviceManagementFetcher {

    public GreenboxClient client;
    /**
     * Built lazily by getRequest and reused across fetchDetails calls, so each call sets the URL
     * and adds headers on the same builder.
     */
    public RequestBuilder request;
    /**
     * Filled lazily from the client on the first getCookie call.
     */
    public AuthCookieManager cookieStore;
    public EndpointStore endpoints;
    public Context context;

    public DeviceManagementFetcher(Context context, EndpointStore endpoints) {
        this.context = context;
        this.endpoints = endpoints;
        client = GreenboxClient.instance(context);
    }

    /**
     * Fetches the device management details and parses it
     *
     * @return DeviceManagementDetails object if success, else null
     */
    public DeviceManagementDetails fetchDetails() {
        String url = buildUrl();
        if (TextUtils.isEmpty(url)) {
            WsLog.logWarning("DeviceManagementStatus", "Cannot obtain device management details. Server address not found.");
            return null;
        }

        RequestBuilder request = getRequest();
        request.setUrl(url);
        request.addHeaders(buildHeaders());
        // send the request
        Response response = request.build().get();
        // Only error responses stop here; a successful response whose body lacks the management
        // section still reaches parseResponse and becomes null there.
        if (response.isError()) {
            WsLog.logWarning("DeviceManagementStatus", "Device management details ERROR. " + response);
            return null;
        }
        return parseResponse(response);
    }

    public final DeviceManagementDetails parseResponse(Response response) {
        return new DeviceManagementDetails().parse(response.getBody());
    }

    public final RequestBuilder getRequest() {
        if (request == null) {
            request = new RequestBuilder(context);
        }
        return request;
    }

    /**
     * Prefers the combined management-and-registration endpoint and falls back to the
     * registration-only one. With neither stored it returns null, which fetchDetails treats as a
     * missing server address. For a template ending in "/{deviceType}/{deviceId}" and a device uid
     * "abc", the combined branch yields ".../ANDROID/abc".
     */
    public final String buildUrl() {
        String url = null;

        if (hasEndpoint(Endpoint.DEVICE_MANAGEMENT_AND_REGISTRATION_DETAILS)) {
            url = endpoints.getEndpointUrl(Endpoint.DEVICE_MANAGEMENT_AND_REGISTRATION_DETAILS).toExternalForm();
            final String deviceType = "ANDROID";
            url = url.replace("{deviceType}", deviceType);
            url = url.replace("{deviceId}", client.getDeviceInfo().getUid());
        } else if (hasEndpoint(Endpoint.DEVICE_REGISTRATION_DETAILS)) {
            url = endpoints.getEndpointUrl(Endpoint.DEVICE_REGISTRATION_DETAILS).toExternalForm();
            url = url.replace("{deviceId}", client.getDeviceInfo().getUid());
        }

        return url;
    }

    public final Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>(3);
        headers.put("User-Agent", client.getHttpUserAgent());
        // Tested in the same order as in buildUrl, so the Accept type matches the endpoint the URL
        // came from.
        if (hasEndpoint(Endpoint.DEVICE_MANAGEMENT_AND_REGISTRATION_DETAILS)) {
            headers.put("Accept", "application/vnd.vmware.catalog.devices-management-registration-details-v1-hal+json");
        } else {
            headers.put("Accept", "application/vnd.vmware.catalog.devices-registration-details-v1-hal+json");
        }
        headers.put("Cookie", getCookie());
        return headers;
    }

    public final String getCookie() {
        if (cookieStore == null) {
            cookieStore = client.getWorkspaceCookieManager();
        }
        return cookieStore.getCookie();
    }

    public final boolean hasEndpoint(Endpoint endpoint) {
        return this.endpoints.getEndpointUrl(endpoint) != null;
    }
}
