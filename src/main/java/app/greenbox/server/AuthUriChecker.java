/*
 * Looks up the stored auth URI endpoint, requests it on a background thread, and saves the URL in
 * the response body as the app server in the server configuration. checkAuthUri drives this
 * through an AsyncTask. saveAuthUrl runs on the worker thread, so any error it records is already
 * on the response when onPostExecute reads it on the main thread. On success the auth state flow
 * is started and then onSuccess is called. On failure errorMessageFor turns the status code into a
 * localized message. The auth state is fetched once and cached in a field.
 */
package app.greenbox.server;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import app.sdkinfo.WsLog;
import app.server.config2.ServerConfig;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;
import app.ui.strings.StringIds;

import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AuthUriChecker {
    public EndpointStore endpoints;
    /**
     * Receives the ServerConfig that saveAuthUrl builds from a successful response.
     */
    public ServerConfigStore requestExecutor;
    public static final String TAG = AuthUriChecker.class.getName();
    public AuthState authState;
    public Context context;
    /**
     * Shared by every check; each run sets its URL and headers again before build() is called.
     */
    public RequestBuilder httpClient;

    public interface AuthUriCallback {
        void onSuccess();

        void onError(String errorMessage);
    }

    public AuthUriChecker(Context context, DatabaseAvailability storage) {
        this.context = context;
        requestExecutor = new SqlServerConfigStore(storage);
        endpoints = new EndpointStorage(storage);
        httpClient = new RequestBuilder(context);
    }

    /**
     * Each call starts a new task on the AsyncTask thread pool, so several checks can run side by
     * side; the callback is only invoked from onPostExecute, on the main thread.
     */
    public void checkAuthUri(final AuthUriCallback callback) {
        new AsyncTask<Void, Void, Response>() {
            @Override
            public Response doInBackground(Void... voids) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());
                // If the endpoint is not stored, getEndpointUrl may return null; no request is made
                // then and onPostExecute reports an error.
                Object authUri = endpoints.getEndpointUrl(Endpoint.AUTH_URI);
                if (authUri == null) {
                    return null;
                }
                httpClient.setUrl(authUri.toString())
                        .addHeader("User-Agent", GreenboxClient.instance(context).getHttpUserAgent())
                        .setAuthRefresh(false);

                Response response = httpClient.build().get();
                // Only a successful response is saved, and saving can itself turn the response
                // into an error when the body is not a valid URL.
                if (!response.isError()) {
                    saveAuthUrl(response);
                }
                return response;
            }

            @Override
            public void onPostExecute(Response response) {
                if (response == null) {
                    callback.onError(context.getResources().getString(StringIds.error_unknown_server));
                    return;
                }
                // A malformed URL is reported as an error here, because saveAuthUrl attaches the
                // exception to the response.
                if (!response.isError()) {
                    // The auth flow is started before onSuccess, so the callback runs with the
                    // flow already begun.
                    refreshAuthState();
                    callback.onSuccess();
                } else {
                    String errorMessage = errorMessageFor(response);
                    callback.onError(errorMessage);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public AuthState getAuthState() {
        // Fetched from the client once and kept; later calls reuse the cached instance.
        if (authState == null) {
            authState = GreenboxClient.instance(context).getAuthState();
        }
        return authState;
    }

    public final void refreshAuthState() {
        getAuthState().startFlow();
    }

    public final String errorMessageFor(Response response) {
        // Status 0 and 404 give the unknown-server message, 408 and 504 the timeout message, and
        // any other code, such as 500, the generic server error.
        int code = response.getStatusCode();

        switch (code) {
            case 0:
            case HttpURLConnection.HTTP_NOT_FOUND:
                return context.getResources().getString(StringIds.error_unknown_server);
            case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
            case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                return context.getResources().getString(StringIds.error_timeout);
            default:
                return context.getResources().getString(StringIds.error_server);
        }
    }


    // Saves the auth URL returned by the server to the server configuration store
    public final void saveAuthUrl(Response response) {
        String authUrl = response.getBody();
        // Only the app server is set on this new config before it is saved.
        ServerConfig config = new ServerConfig();
        try {
            config.setAppServer(new URL(authUrl));
        } catch (MalformedURLException e1) {
            WsLog.logInfo(TAG, "Bad url format from server ["
                    + authUrl
                    + "] is malformed: "
                    + e1.getMessage());
            // The recorded exception makes the response an error; nothing is saved.
            response.setException(e1);
            return;
        }
        requestExecutor.save(config);
    }
}
