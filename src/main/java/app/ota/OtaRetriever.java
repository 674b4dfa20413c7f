package app.ota;

import android.content.Context;
import android.net.Uri;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.features.ota.OtaRetrievalException;
import com.lanrilor.greenclient.storage.Endpoint;

import app.sdkinfo.WsLog;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.SecureDatabase;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetch a one-time authorization code corresponding to a given service URL. This OTA can be used by
 * external callers to authenticate against the service at the given URL.
 */
public class OtaRetriever {

    public static final String TAG = OtaRetriever.class.getName();

    public RequestBuilder httpRequest;
    public EndpointStore endpoints;
    public final Context context;

    public OtaRetriever(Context context) {
        this.context = context;
        httpRequest = new RequestBuilder(context);
        SecureDatabase database = GreenboxClient.instance(context).getDatabase();

        // initialize the storage wrapper with a reference to the
        // main storage database
        endpoints = new EndpointStorage(database);
    }

    /**
     * @param serviceUrl The service URL for which a code is needed
     * @return Authentication code
     * @throws OtaRetrievalException if it occurs while performing the OTA retrieval
     */
    public String fetchOta(String serviceUrl) {
        // A missing OTA endpoint is logged and thrown rather than returned as null, so callers
        // never get a null code from this path.
        URL endpoint = endpoints.getEndpointUrl(Endpoint.OTA);
        if (endpoint == null) {
            WsLog.logWarning(TAG, "Could not find OTA endpoint");
            throw new OtaRetrievalException("Could not find OTA endpoint");
        }

        // The service URL is percent-encoded and appended as the value of the url query
        // parameter.
        httpRequest.setUrl(endpoint.toExternalForm() + "?url=" + Uri.encode(serviceUrl));
        httpRequest.addHeaders(getHeaders());
        httpRequest.setAuthRefresh(true);

        Response response = httpRequest.build().get();

        // High-level error handling
        if (response.isError()) {
            String logError = "Error obtaining OTA:" + response.toString();
            WsLog.logVerbose(TAG, logError);
            // Any error response becomes an exception carrying that response, so callers see
            // failure only through OtaRetrievalException.
            throw new OtaRetrievalException(response);
        }
        // the body carries the one-time code, so it is not logged
        WsLog.logVerbose(TAG, "OTA response received");

        // now read OTA from body
        try {
            JSONObject otaJson = new JSONObject(response.getBody());
            // getString throws JSONException when "ota" is absent or null, so a successful
            // response without a code also ends in OtaRetrievalException.
            return otaJson.getString("ota");
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Error parsing OTA response", e);
            throw new OtaRetrievalException("Error parsing OTA response: " + response.getBody());
        }
    }

    /**
     * A new map is built on every call, so callers may change it without affecting later requests.
     */
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        GreenboxClient sdk = GreenboxClient.instance(context);
        headers.put("User-Agent", sdk.getHttpUserAgent());
        headers.put("Content-Type", "application/json");
        return headers;
    }
}
