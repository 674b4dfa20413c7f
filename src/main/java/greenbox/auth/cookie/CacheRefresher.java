/*
 * Asks the server to refresh its cache by sending a GET to the REFRESH_CACHE endpoint, whose URL
 * is read from the client database. refreshCacheAsync runs the blocking request on the AsyncTask
 * thread pool and reports completion on the main thread. buildCacheRefreshRequest assembles the
 * request from a single RequestBuilder kept for the object's lifetime, so its URL and headers
 * carry over between refreshes.
 */
package greenbox.auth.cookie;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import app.greenbox.storage.EndpointStorage;
import app.sdkinfo.WsLog;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import java.net.URL;

/**
 * Triggers a "refresh cache" request
 */
@SuppressWarnings({"CanBeFinal", "squid:S4276"})
public class CacheRefresher {
    public final GreenboxClient  greenboxClient;
    // Left null until getEndpointStore first needs it, then reused for every later refresh.
    public EndpointStorage       endpointStore;
    public AuthCookieManager    cookieManager;
    public RequestBuilder requestBuilder;

    public static final String TAG = "d.a.x.o.d.d";

    public CacheRefresher(Context context) {
        this.greenboxClient = GreenboxClient.instance(context);
        this.cookieManager = greenboxClient.getWorkspaceCookieManager();
        // One builder serves every refresh; each call to buildCacheRefreshRequest sets its URL
        // again and overwrites the User-Agent header rather than starting from an empty builder.
        this.requestBuilder = new RequestBuilder(context);
    }

    /**
     * Public callback to listen for completion of refresh
     */
    public interface RefreshCallback {
        void onRefreshComplete();
    }

    /**
     * Perform refresh operation in the background
     */
    public void refreshCacheAsync(final RefreshCallback callback) {

        // The thread-pool executor lets this refresh run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new AsyncTask<Void, Void, Response>() {
            @Override
            public Response doInBackground(Void... params) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());
                return doRefresh(CacheRefresher.this);
            }

            @Override
            public void onPostExecute(Response response) {
                // A failed refresh is only logged; the callback below still fires, so callers
                // learn that the attempt ended, not that it succeeded.
                if(response.isError()) {
                    WsLog.logWarning(TAG, "Cache refresh was unsuccessful");
                }

                if(callback != null) {
                    callback.onRefreshComplete();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Perform a client refresh
     */
    public static Response doRefresh(CacheRefresher cacheRefresher) {
        return cacheRefresher.executeCacheRefresh();
    }

    public final EndpointStorage getEndpointStore() {
        if (endpointStore == null) {
            endpointStore = new EndpointStorage(greenboxClient.getDatabase());
        }

        return endpointStore;
    }

    public final Response executeCacheRefresh() {
        return buildCacheRefreshRequest().get();
    }

    public final HttpRequest buildCacheRefreshRequest() {

        URL url = getEndpointStore().getEndpointUrl(Endpoint.REFRESH_CACHE);
        cookieManager.getCookie();
        requestBuilder.setUrl(url.toExternalForm())
                .setAuthRefresh(true); // retry once on auth failures
        WsLog.logVerbose(TAG, "getCacheRefreshRequest: User-Agent = " + greenboxClient.getHttpUserAgent());

        if(!TextUtils.isEmpty(greenboxClient.getHttpUserAgent())) {

            requestBuilder.addHeader("User-Agent", greenboxClient.getHttpUserAgent());
        }

        return requestBuilder.build();
    }

    public static String getTag() {
        return TAG;
    }
}
