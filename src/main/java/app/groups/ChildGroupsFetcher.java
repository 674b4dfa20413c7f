/*
 * Fetches the child groups of a given parent group asynchronously. A pool thread looks up the
 * CHILD_GROUPS endpoint, fills the parent id into its URL and sends an auth-refreshing GET with a
 * versioned Accept header. The main thread then parses the childGroupList array and reports to the
 * listener. A missing endpoint, an error response and unparsable JSON all end in onFailure. The
 * endpoint store is created lazily from the client's secure database.
 */
package app.groups;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.SecureDatabase;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a list of child groups relative to the given group ID
 */
public class ChildGroupsFetcher {

    /**
     * Each fetch builds its request with its own builder, so overlapping fetches from one instance
     * do not share its state.
     */
    private static final String TAG = ChildGroupsFetcher.class.getName();

    private EndpointStore endpointStore;
    private Context context;

    /**
     * Both methods are called from onPostExecute, on the main thread.
     */
    public interface ChildGroupsListener {
        void onSuccess(JSONArray childGroups);

        void onFailure();
    }

    public ChildGroupsFetcher(Context context) {
        this.context = context;
    }

    public void fetchChildGroups(final String parentGroupId, final ChildGroupsListener listener) {

        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... voids) {
                // Looked up on the pool thread because getEndpointStore may first create the store
                // from the database.
                URL endpoint = getEndpointStore().getEndpointUrl(Endpoint.CHILD_GROUPS);
                if (endpoint == null) {
                    WsLog.logInfo(TAG, "Cannot fetch child groups. Endpoint not available");
                    // Null here reaches onPostExecute, which treats it like an error response.
                    return null;
                }
                String url = resolveUrl(endpoint, parentGroupId);
                // A fresh builder per fetch keeps one fetch's URL and headers from carrying into
                // another.
                RequestBuilder requestBuilder = new RequestBuilder(context);
                requestBuilder.setUrl(url);
                requestBuilder.setAuthRefresh(true);
                requestBuilder.setReadResponseBody(true);
                requestBuilder.addHeaders(buildHeaders());
                return requestBuilder.build().get();
            }

            @Override
            protected void onPostExecute(Response response) {
                if (response == null || response.isError()) {
                    WsLog.logVerbose(TAG, "Error obtaining child group list.");
                    listener.onFailure();
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.getBody());
                    // The body must be an object holding a childGroupList array; anything else
                    // lands in the catch and reports failure.
                    JSONArray groups = json.getJSONArray("childGroupList");
                    listener.onSuccess(groups);
                } catch (JSONException e) {
                    WsLog.logWarning(TAG, "Exception in parsing child group data from server.", e);
                    listener.onFailure();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Map<String, String> buildHeaders() {
        // Sized for the two headers it holds.
        Map<String, String> headers = new HashMap<>(2);
        headers.put("User-Agent", GreenboxClient.instance(context).getHttpUserAgent());
        headers.put("Accept", "application/vnd.vmware.catalog.child-groups-v1-hal+json");
        return headers;
    }

    private EndpointStore getEndpointStore() {
        if (endpointStore == null) {
            SecureDatabase database = GreenboxClient.instance(context).getDatabase();
            endpointStore = new EndpointStorage(database);
        }
        return endpointStore;
    }

    /**
     * Inserts parentGroupId into the URL if available otherwise strips URL at the text "?groupId"
     */
    private String resolveUrl(URL endpoint, String parentGroupId) {
        String parentGroupUrl = endpoint.toExternalForm();
        if (!TextUtils.isEmpty(parentGroupId)) {
            return replaceParentGroupId(parentGroupUrl, parentGroupId);
        } else {
            return stripGroupId(parentGroupUrl);
        }
    }

    private String stripGroupId(String parentGroupUrl) {
        // The endpoint text must contain ?groupId; without it indexOf gives -1 and substring
        // throws.
        int position = parentGroupUrl.indexOf("?groupId");
        return parentGroupUrl.substring(0, position);
    }

    private String replaceParentGroupId(String parentGroupUrl, String parentGroupId) {
        // Replaces every occurrence of the placeholder; if the endpoint has none, the URL comes
        // back unchanged and the id is not sent.
        return parentGroupUrl.replace("{parentGroupId}", parentGroupId);
    }
}
