/*
 * Exchanges a token for credentials over HTTP and saves them. fetchToken builds and sends a POST
 * on the AsyncTask thread pool. The URL comes from the shared TokenHolder, and the JSON body
 * carries the token and device details. The response is handled on the main thread: on success it
 * is parsed into the credentials and saved, and on failure the callback gets a localized generic
 * login error. Credentials are loaded lazily, or created from the context if none are stored.
 */
package app.auth3;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrilor.greenclient.GreenboxClient;

import app.credentials.CredentialsStore;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.greenbox.storage.SecureDatabase;
import app.sdkinfo.WsLog;
import app.ui.strings.StringIds;

import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GBTokenManager implements GBTokenFetcher {

    private SecurityCredentials credentials;
    private GreenboxClient client;
    private CredentialsStore credentialsStore;
    private RequestBuilder requestBuilder;
    private TokenHolder tokenHolder;
    private Context context;


    /**
     * The client is not fetched here. getClient() obtains it on first use while the payload is
     * built.
     */
    public GBTokenManager(Context context, TokenHolder tokenHolder, SecureDatabase secureDatabase) {
        credentialsStore = new SqlCredentialsStore(secureDatabase);
        requestBuilder = new RequestBuilder(context);
        this.tokenHolder = tokenHolder;
        this.context = context;
    }

    private SecurityCredentials getCredentials() {
        if (credentials == null) {
            credentials = credentialsStore.load();
        }
        return credentials;
    }

    private Map<String, String> buildHeaders() {
        final String ACCEPT_VALUE = "application/vnd.vmware.catalog.auth-tokens-response+json";
        final String CONTENT_VALUE = "application/vnd.vmware.catalog.auth-tokens-request+json";
        Map<String, String> headers = new HashMap<>(2);
        headers.put("Accept", ACCEPT_VALUE);
        headers.put("Content-Type", CONTENT_VALUE);
        return headers;
    }

    /**
     * Any number of calls may overlap, and they share the credentials field and the one
     * RequestBuilder.
     */
    @Override
    public void fetchToken(final String token, final TokenCallback callback) {
        AsyncTask<Void, Void, Response> request = new AsyncTask<Void, Void, Response>() {
            @Override
            protected Response doInBackground(Void... params) {
                credentials = getCredentials();
                // With nothing stored, a new credentials object is created, so a first login has
                // something to parse the response into.
                if (credentials == null) {
                    credentials = SecurityCredentials.create(context);
                }
                // The value held in TokenHolder is used as the request URL, so it must be set
                // before this runs.
                requestBuilder.setUrl(tokenHolder.getToken());
                String payload = buildPayload(token);
                requestBuilder.setPostData(payload);
                requestBuilder.setAuthRefresh(false);
                requestBuilder.addHeaders(buildHeaders());
                HttpRequest httpRequest = requestBuilder.build();
                return httpRequest.post();
            }

            @Override
            protected void onPostExecute(Response response) {
                // Only the success path saves. On error the stored credentials are left as they
                // were.
                if (!response.isError()) {
                    WsLog.logVerbose("GBTokenManager", "token fetch success from GB ");
                    credentials.parseTokenResponse(response.getBody());
                    credentialsStore.save(credentials);
                    callback.onSuccess();
                } else {
                    WsLog.logVerbose("GBTokenManager", "token fetch error from GB");
                    callback.onError(context.getResources().getString(StringIds.login_error_generic));
                }
            }
        };
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Example: token "abc" gives a JSON object with token "abc", the device uid under deviceUdid,
     * and deviceType "Android".
     */
    private String buildPayload(String token) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("deviceUdid", getClient().getDeviceInfo().getUid());
            jsonObject.put("deviceType", "Android");
        } catch (JSONException e) {
            // The error is only logged, and whatever fields were already added are still sent.
            WsLog.logWarning("GBTokenManager", "JSONException while forming header", e);
        }
        return jsonObject.toString();
    }

    /**
     * Looked up lazily from the context on first call and cached.
     */
    GreenboxClient getClient() {
        if (client == null) {
            client = GreenboxClient.instance(context);
        }
        return client;
    }
}
