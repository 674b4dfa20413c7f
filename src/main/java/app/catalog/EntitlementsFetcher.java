/*
 * Fetches the entitlement list from the server. It looks up the stored entitlements endpoint,
 * sends an authenticated GET with a user agent and an entitlements content type through one
 * RequestBuilder reused across calls, and parses the body with EntitlementParser. A missing
 * endpoint, an error response and a parse failure all surface as CatalogException. Both that
 * exception and ParseException cross this method without a throws clause, so both must be
 * unchecked. It also provides the database probe that CatalogDownloader uses to decide whether to
 * download.
 */
package app.catalog;

import android.content.Context;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.features.catalog.CatalogException;
import com.lanrilor.greenclient.features.catalog.ParseException;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.EndpointStorage;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class EntitlementsFetcher {

    public static final String TAG = EntitlementsFetcher.class.getName();

    public final Context context;
    public RequestBuilder requestSender;
    /**
     * Kept only as the target of the isDatabaseAccessible probe; the endpoint store is built from
     * the same object.
     */
    public DatabaseAvailability storage;
    public EndpointStore endpointStorage;

    public EntitlementsFetcher(final DatabaseAvailability storage, final Context context) {

        this.context = context;
        this.requestSender = new RequestBuilder(context);
        this.endpointStorage = new EndpointStorage(storage);
        this.storage = storage;
    }

    public EntitlementList fetchEntitlements() {
        try {
            WsLog.logInfo(TAG, "Fetching latest entitlements from Greenbox server.");

            URL url = endpointStorage.getEndpointUrl(Endpoint.ENTITLEMENTS);
            if (url == null) {
                WsLog.logWarning(TAG,
                                 "Could not fetch entitlements endpoint, endpoint was null in " +
                                 "endpoint storage");
                throw new CatalogException("Could not fetch entitlements endpoint, endpoint was " +
                                           "null in endpoint storage");
            }
            // The builder is a field, so every call reconfigures the same instance before building
            // the request.
            requestSender.setUrl(url.toExternalForm());
            requestSender.addHeaders(buildHeaders());
            requestSender.setAuthRefresh(true);

            Response response = requestSender.build().get();

            if (response.isError()) {
                String msg = "Error obtaining entitlements:" + response.toString();
                WsLog.logWarning(TAG, msg);
                throw new CatalogException(msg);
            }

            // An empty list here means the response held no entitlements, not that the request
            // failed.
            return parseResponse(response);
        }

        catch (ParseException e) {
            throw new CatalogException(e);
        }
    }

    /**
     * Any RuntimeException from reading the database version counts as inaccessible and is logged;
     * other throwables are not caught.
     */
    public boolean isDatabaseAccessible() {
        try {
            storage.getVersion();
            return true;
        }

        catch (RuntimeException e) {
            WsLog.logWarning(TAG, "Couldn't access database.", e);
            return false;
        }
    }

    public final Map<String, String> buildHeaders() {
        final Map<String, String> headers = new HashMap<>();

        headers.put("User-Agent", GreenboxClient.instance(context).getHttpUserAgent());
        // The launcher request sends the same user agent and differs only in this content type.
        headers.put("Content-Type", "application/vnd.vmware.catalog.entitlements.v1+json");

        return headers;
    }

    public final EntitlementList parseResponse(Response response) {

        String body = response.getBody();
        EntitlementParser parser = new EntitlementParser();

        return parser.parseEntitlements(body);
    }
}
