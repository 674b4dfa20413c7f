/*
 * Loads the configured server URL, fetches the catalog API's link list from it, and turns each
 * recognised link name into an Endpoint key in a cache that is then saved to the endpoint store.
 * isEndpointReachable and update run that fetch on the calling thread. updateEndpoints runs it on
 * the AsyncTask thread pool and reports back through UpdateListener, mapping failures to a
 * localized message. All three paths go through requestEndpoints, so each successful call also
 * rewrites the saved endpoints. The request builder and endpoint cache are instance fields reused
 * by every call.
 */
package app.greenbox.server;

import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.EndpointCache;
import app.greenbox.storage.EndpointStore;
import app.sdkinfo.WsLog;
import app.ui.strings.StringIds;
import app.server.config2.ServerConfig;
import app.server.config2.ServerConfigStore;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EndpointUpdater {


    private static final String TAG = EndpointUpdater.class.getName();
    /**
     * Used only by errorMessage to read localized strings.
     */
    private final Context context;

    private ServerConfigStore accountProvider;
    private EndpointStore endpointStore;
    private RequestBuilder requestBuilder;
    /**
     * One cache lives as long as the instance; parseLinks adds to it and saves all of it, and
     * nothing here removes entries between calls.
     */
    private EndpointCache endpoints;


    public EndpointUpdater(Context context, ServerConfigStore accountProvider, EndpointStore endpointStore) {
        this.context = context;
        this.accountProvider = accountProvider;
        this.endpointStore = endpointStore;
        requestBuilder = new RequestBuilder(context);
        endpoints = new EndpointCache();
    }

    /**
     * Checks connectivity to the enrollment server by updating the endpoints.
     *
     * @return true if the enrollment server can be reached used the current endpoint URL.
     */
    public boolean isEndpointReachable() {
        // Sends the same request as update, so a successful check also parses and saves the
        // returned endpoints, and it blocks the calling thread for the whole request.
        URL serverUrl = getServerUrl();
        if (serverUrl == null) {
            return false;
        }
        Response response = requestEndpoints(serverUrl);
        return !response.isError();
    }

    /**
     * Refreshes the saved endpoints from the configured server, on the calling thread.
     *
     * @return false when no server is configured or the request fails; the saved endpoints then
     * stay as they were
     */
    public boolean update() {
        URL serverUrl = getServerUrl();
        if (serverUrl == null) {
            WsLog.logInfo(TAG, "no server configured: endpoints not updated");
            return false;
        }
        return !requestEndpoints(serverUrl).isError();
    }

    /**
     * Update endpoints of the server.
     */
    public void updateEndpoints(final URL url, final UpdateListener listener) {
        // The request and parsing run on a pool thread; onPostExecute then hands the result to the
        // listener on the main thread, so listener code may touch the UI.
        new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... voids) {
                // The name stays on the pooled thread after this task ends, since the pool reuses
                // its threads.
                Thread.currentThread().setName("AsyncTask-" + TAG);
                return requestEndpoints(url);
            }

            @Override
            protected void onPostExecute(Response response) {
                if (!response.isError()) {
                    listener.onSuccess();
                } else {
                    // A failed response may carry no exception, so the exception's class and
                    // message are logged only when one is present.
                    if (response.getException() != null) {
                        String exception = response.getException().getClass().getName();
                        String message = response.getException().getMessage();
                        WsLog.logWarning(AuthUriChecker.TAG, exception + ": " + message);
                    }
                    // The listener gets only the localized text chosen from the status code, never
                    // the exception itself.
                    String message = errorMessage(response);
                    listener.onError(message);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Fetch endpoints of API service on the enrollment server
     *
     * @return server response
     */
    @NonNull
    protected Response requestEndpoints(URL url) {

        WsLog.logInfo(TAG, "update endpoint");
        requestBuilder.setUrl(url.toExternalForm() + "/catalog-portal/services/api");
        // The builder is a field, so this setting and the URL stay on it until the next call sets
        // them again.
        requestBuilder.setAuthRefresh(false);
        Response response = requestBuilder.build().get();

        // Endpoints are parsed and saved only for a non-error response; a parse failure replaces
        // the response with one built from the JSONException, so callers get that exception
        // instead of the server's body.
        if (!response.isError()) {
            try {
                parseLinks(response.getBody());
            } catch (JSONException e) {
                WsLog.logWarning(TAG, "JSON Error in update endpoints", e);
                response = new Response(e);
            }
        }

        return response;
    }

    private URL getServerUrl() {
        // Returns null when no ServerConfig is stored; every caller treats that as no server
        // configured.
        ServerConfig config = accountProvider.load();
        if (config == null) {
            return null;
        }
        return config.getGreenboxServer();
    }

    /**
     * Parse endpoints from JSON object
     *
     * @param json contains all the endpoints of the server
     */
    private void parseLinks(String json) throws JSONException {

        JSONObject container = new JSONObject(json);
        // The body must be an object holding a _links object; otherwise getJSONObject throws and
        // this call saves nothing.
        JSONObject links = container.getJSONObject("_links");

        Iterator<String> iterator = links.keys();
        while (iterator.hasNext()) {
            String endpointName = iterator.next();

            URL endpointUrl;
            // This link is skipped in any letter case and before its URL is parsed, while the
            // switch below matches names only exactly as written.
            if ("automatedAppInstall".equalsIgnoreCase(endpointName)) {
                continue;
            }

            try {
                // Each link must be an object with an href string. A missing one throws
                // JSONException, which ends the whole parse before saveEndpoints, though entries
                // already put in the cache stay there. A malformed href skips only that link.
                JSONObject url = links.getJSONObject(endpointName);
                String path = url.getString("href");
                endpointUrl = new URL(path);

            } catch (MalformedURLException e) {
                WsLog.logWarning(TAG, e.getMessage());
                continue;
            }

            WsLog.logVerbose(TAG, "ENDPOINT: " + endpointName + " = " + endpointUrl.toExternalForm());

            // For example a link named user fills Endpoint.USER, while a name not listed here,
            // such as User, is logged and ignored.
            switch (endpointName) {
                case "self":
                    endpoints.putUrl(Endpoint.SELF, endpointUrl);
                    break;
                case "authUri":
                    endpoints.putUrl(Endpoint.AUTH_URI, endpointUrl);
                    break;
                case "branding":
                    endpoints.putUrl(Endpoint.BRANDING, endpointUrl);
                    break;
                case "apiAuthentication":
                    endpoints.putUrl(Endpoint.API_AUTHENTICATION, endpointUrl);
                    break;
                case "user":
                    endpoints.putUrl(Endpoint.USER, endpointUrl);
                    break;
                case "entitlements":
                    endpoints.putUrl(Endpoint.ENTITLEMENTS, endpointUrl);
                    break;
                case "categories":
                    endpoints.putUrl(Endpoint.CATEGORIES, endpointUrl);
                    break;
                case "launcher":
                    endpoints.putUrl(Endpoint.LAUNCHER, endpointUrl);
                    break;
                case "launcherCategories":
                    endpoints.putUrl(Endpoint.LAUNCHER_CATEGORIES, endpointUrl);
                    break;
                case "search":
                    endpoints.putUrl(Endpoint.SEARCH, endpointUrl);
                    break;
                case "refreshCache":
                    endpoints.putUrl(Endpoint.REFRESH_CACHE, endpointUrl);
                    break;
                case "ota":
                    endpoints.putUrl(Endpoint.OTA, endpointUrl);
                    break;
                case "redirect":
                    endpoints.putUrl(Endpoint.REDIRECT, endpointUrl);
                    break;
                case "toggles":
                    endpoints.putUrl(Endpoint.TOGGLES, endpointUrl);
                    break;
                case "registerUser":
                    endpoints.putUrl(Endpoint.REGISTER_USER, endpointUrl);
                    break;
                case "activateOauthToken":
                    endpoints.putUrl(Endpoint.ACTIVATE_OAUTH_TOKEN, endpointUrl);
                    break;
                case "getOauthToken":
                    endpoints.putUrl(Endpoint.GET_OAUTH_TOKEN, endpointUrl);
                    break;
                case "tenantCustomizations":
                    endpoints.putUrl(Endpoint.TENANT_CUSTOMIZATIONS, endpointUrl);
                    break;
                case "revokeAccess":
                    endpoints.putUrl(Endpoint.REVOKE_ACCESS, endpointUrl);
                    break;
                case "ui":
                    endpoints.putUrl(Endpoint.UI, endpointUrl);
                    break;
                case "enrollDevice":
                    endpoints.putUrl(Endpoint.ENROLL_DEVICE, endpointUrl);
                    break;
                // Three spellings of the key all fill the same Endpoint, so whichever one the
                // server sends is used.
                case "containedMangedDeviceRegistration":
                case "containedManagedDeviceRegistration":
                case "containerManagedDeviceRegistration":
                    endpoints.putUrl(Endpoint.CONTAINED_MANAGED_DEVICE_REGISTRATION, endpointUrl);
                    break;
                case "deviceRegistrationDetails":
                    endpoints.putUrl(Endpoint.DEVICE_REGISTRATION_DETAILS, endpointUrl);
                    break;
                case "adapters":
                    endpoints.putUrl(Endpoint.ADAPTERS, endpointUrl);
                    break;
                case "childGroups":
                    endpoints.putUrl(Endpoint.CHILD_GROUPS, endpointUrl);
                    break;
                case "events":
                    endpoints.putUrl(Endpoint.EVENTS, endpointUrl);
                    break;
                case "deviceUnregistration":
                    endpoints.putUrl(Endpoint.DEVICE_UNREGISTRATION, endpointUrl);
                    break;
                case "deviceManagementAndRegistrationDetails":
                    endpoints.putUrl(Endpoint.DEVICE_MANAGEMENT_AND_REGISTRATION_DETAILS, endpointUrl);
                    break;
                case "adaptersAndIdpInfo":
                    endpoints.putUrl(Endpoint.ADAPTERS_AND_IDP_INFO, endpointUrl);
                    break;
                case "authTokens":
                    endpoints.putUrl(Endpoint.AUTH_TOKENS, endpointUrl);
                    break;
                case "wsLogin":
                    endpoints.putUrl(Endpoint.WSLOGIN, endpointUrl);
                    break;
                default:
                    WsLog.logInfo(TAG, "Unknown endpoint: " + endpointName);
                    break;
            }
        }
        // Saves the whole cache once after the loop, so a response with no usable links still
        // saves whatever the cache already held.
        endpointStore.saveEndpoints(endpoints);
    }

    private String errorMessage(Response response) {
        String message;
        int status = response.getStatusCode();
        // Status 0 is grouped with 404 as an unknown server, 408 and 504 give the timeout text,
        // and any other status, such as 500 or 503, gives the generic server error.
        if (status == 0 || status == HttpURLConnection.HTTP_NOT_FOUND) {
            message = context.getResources().getString(StringIds.error_unknown_server);
        } else if (status == HttpURLConnection.HTTP_CLIENT_TIMEOUT || status == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            message = context.getResources().getString(StringIds.error_timeout);
        } else {
            message = context.getResources().getString(StringIds.error_server);
        }
        return message;
    }

    /**
     * updateEndpoints calls one of these two from onPostExecute, on the main thread.
     */
    public interface UpdateListener {
        void onSuccess();

        void onError(String message);
    }
}
