/*
 * Fetches launcher items and merges them into an existing entitlement list. It looks up the stored
 * launcher endpoint, sends an authenticated GET through a reused RequestBuilder with a launcher
 * content type, and hands the body to EntitlementParser.mergeMyApps. It must run after the
 * entitlements fetch, because it only updates entries already in the list it is given and returns
 * that same list. A missing endpoint, an error response or a parse failure each becomes a
 * CatalogException.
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

public class LauncherItemsFetcher {
    public static final String TAG = LauncherItemsFetcher.class.getName();

    public final Context context;
    public RequestBuilder requestSender;
    public EndpointStore endpointStorage;

    /**
     * The database availability is used only to build the endpoint store; unlike the entitlements
     * fetcher, this class keeps no reference to it.
     */
    public LauncherItemsFetcher(final DatabaseAvailability storage, final Context context) {
        this.context         = context;
        this.requestSender   = new RequestBuilder(context);
        this.endpointStorage = new EndpointStorage(storage);
    }

    public EntitlementList fetchLauncherItems(final EntitlementList entitlements) {
        try {
            WsLog.logInfo(TAG, "Fetching latest launcher items from Greenbox server.");

            URL url = endpointStorage.getEndpointUrl(Endpoint.LAUNCHER);
            // Without a launcher endpoint no request is sent and the list passed in is left
            // unchanged.
            if (url == null) {
                String msg = "Could not find launcher endpoint, spotlight search will not be " +
                             "available.";
                WsLog.logWarning(TAG, msg);
                throw new CatalogException(msg);
            }
            requestSender.setUrl(url.toExternalForm());
            requestSender.addHeaders(buildHeaders());
            requestSender.setAuthRefresh(true);

            Response response = requestSender.build().get();

            // An error response throws before parsing, so no entry in the given list is modified.
            if (response.isError()) {
                String msg = "Error obtaining launcher items:" + response.toString();
                WsLog.logWarning(TAG, msg);
                throw new CatalogException(msg);
            }

            // The returned list is the argument itself, with its matching entries updated.
            return parseResponse(entitlements, response);
        }

        catch (ParseException e) {
            throw new CatalogException(e);
        }
    }

    public final EntitlementList parseResponse(final EntitlementList items, final Response response) {

        final String body      = response.getBody();
        final EntitlementParser parser = new EntitlementParser();

        // The merge can change only entries whose app id already appears in the given list.
        return parser.mergeMyApps(body, items);
    }

    public final Map<String, String> buildHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", GreenboxClient.instance(context).getHttpUserAgent());
        headers.put("Content-Type", "application/vnd.vmware.catalog.launcher.v1+json");

        return headers;
    }
}
