/*
 * Downloads the branding JSON from the BRANDING endpoint and stores the body and its ETag in
 * BrandingPrefs, where BrandingManager later reads it. fetchBranding does the blocking request,
 * and fetchAsync wraps it in a pool-thread task that calls the completion callback on the main
 * thread. The saved ETag is sent back as If-None-Match, so an unchanged branding gets a 304 and
 * the stored copy stays as it is.
 */
package app.branding2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.BrandingPrefs;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches and saves brand data.
 */
public class BrandingFetcher {

    private static final String TAG = BrandingFetcher.class.getName();
    private final Context context;
    private EndpointStore urlResolver;
    private BrandingPrefs preferences;

    /**
     * Request builder for managing data fetch calls.
     */
    private RequestBuilder requestBuilder;

    /**
     * Creates BrandingFetcher.
     *
     * @param storageAvailability Provides database availability to the endpoint store
     * @param context             Current context
     */
    public BrandingFetcher(DatabaseAvailability storageAvailability, Context context) {
        this.urlResolver = new EndpointStorage(storageAvailability);
        this.preferences = new BrandingPrefs(context);
        this.requestBuilder = new RequestBuilder(context);
        this.context = context;
    }

    /**
     * Callback interface.
     */
    public interface BrandingCompleteCallback {
        /**
         * Called when BrandingFetcher is complete.
         */
        void onComplete();
    }

    /**
     * Asynchronously fetches branding information.
     *
     * @param callback Complete callback for notification of branding fetch completion
     */
    public void fetchAsync(final BrandingCompleteCallback callback) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs on a pool thread because fetchBranding blocks on network I/O and would
                // otherwise block the main thread.
                fetchBranding();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // Called after each of the three outcomes (304, error or saved data), so it
                // signals completion, not success.
                callback.onComplete();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", GreenboxClient.instance(context).getHttpUserAgent());
        headers.put("Content-Type", "application/vnd.vmware.catalog.branding-details.v1+json");
        // With no saved ETag, as on a first fetch, no If-None-Match is sent and a full response is
        // expected.
        String prevEtag = preferences.getETag();
        if (!TextUtils.isEmpty(prevEtag)) {
            headers.put("If-None-Match", prevEtag);
        }
        return headers;
    }

    public void fetchBranding() {
        URL endpoint = urlResolver.getEndpointUrl(Endpoint.BRANDING);
        // The builder is a field reused by every call, so each fetch sets the URL, headers and
        // auth flag again before build().
        requestBuilder.setUrl(endpoint.toExternalForm());
        requestBuilder.addHeaders(buildHeaders());
        requestBuilder.setAuthRefresh(false);

        HttpRequest request = requestBuilder.build();
        Response response = request.get();

        int statusCode = response.getStatusCode();
        // Checked first so a 304, which carries no body, leaves the stored branding and ETag
        // untouched.
        if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            WsLog.logInfo(TAG, "Brand request received response 304. Not modified.");
        } else if (response.isError()) {
            WsLog.logWarning(TAG, "Error obtaining brand data.\n" + response.toString());
        } else {
            saveBrandData(response);
        }
    }

    private void saveBrandData(Response response) {
        preferences.setBranding(response.getBody());
        // Body and ETag are saved together so the next request's If-None-Match names the version
        // just stored.
        preferences.setETag(response.getHeader("ETag"));
        WsLog.logInfo(TAG, "Brand data saved.");
    }
}
