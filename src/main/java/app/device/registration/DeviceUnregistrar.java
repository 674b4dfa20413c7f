/*
 * Sends an authenticated DELETE to the stored unregistration endpoint with the device uid filled
 * in, and reports success only when the server answers 202. Endpoints come from an EndpointStorage
 * built over the database handle passed to the constructor. The cookie manager is fetched lazily
 * from the client.
 */
package app.device.registration;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.sdkinfo.WsLog;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import greenbox.auth.cookie.AuthCookieManager;
import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Unregisters the device from the server.
 */
public class DeviceUnregistrar {

    public GreenboxClient client;
    public EndpointStore endpoints;
    public AuthCookieManager cookieStore;
    public Context context;

    public DeviceUnregistrar(Context context, DatabaseAvailability wrapper) {
        this.context = context;
        client = GreenboxClient.instance(context);
        endpoints = new EndpointStorage(wrapper);
    }

    public final String getCookie() {
        if (cookieStore == null) {
            cookieStore = client.getWorkspaceCookieManager();
        }
        return cookieStore.getCookie();
    }

    /**
     * Perform a device unregistration request
     *
     * @return true if the server answers with status 202, else false
     */
    public boolean unregister() {
        // Without the endpoint no request is made and false is returned.
        if (!hasEndpoint(Endpoint.DEVICE_UNREGISTRATION)) {
            WsLog.logVerbose("GreenboxDeviceUnregister", "Device Unregistration endpoint not found");
            return false;
        }

        String url = endpoints.getEndpointUrl(Endpoint.DEVICE_UNREGISTRATION).toExternalForm();
        url = url.replace("{deviceId}", client.getDeviceInfo().getUid());
        RequestBuilder request = new RequestBuilder(context);
        request.setUrl(url);
        request.setAuthRefresh(true);
        request.addHeaders(buildHeaders());

        // This local name shadows the client field; from here on "client" means the built request.
        HttpRequest client = sendRequest(request);
        // Any other status, including other 2xx codes such as 200 or 204, counts as failure.
        return client.delete().getStatusCode() == 202;
    }

    public final Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>(3);
        headers.put("User-Agent", client.getHttpUserAgent());
        headers.put("Accept", "application/json");
        // The cookie comes from the client's workspace cookie manager, which is cached in
        // cookieStore after the first call.
        headers.put("Cookie", getCookie());
        return headers;
    }

    public final HttpRequest sendRequest(RequestBuilder request) {
        return request.build();
    }

    public final boolean hasEndpoint(Endpoint endpoint) {
        return this.endpoints.getEndpointUrl(endpoint) != null;
    }
}
