/*
 * Completes an OAuth login in two chained asynchronous steps. activateToken posts the caller's
 * params to the ACTIVATE_OAUTH_TOKEN endpoint and parses the returned client id and secret into
 * tokenStore. On success it calls fetchOAuthToken, which exchanges the authorization code at
 * GET_OAUTH_TOKEN, using Basic auth built from those client credentials. It parses and saves the
 * tokens. Both steps share one RequestBuilder and the tokenStore field, and busy stays true from
 * the start until either step ends in error or the second step finishes.
 */
package app.auth2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import app.credentials.CredentialsStore;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.EndpointStorage;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.util.HashMap;
import java.util.Map;

public class OAuthClient {

    /**
     * Loaded from credentials on the first activateToken and reused; the parse methods fill it in
     * place before it is saved.
     */
    public SecurityCredentials tokenStore;
    public CredentialsStore credentials;
    public GreenboxClient greenboxClient;
    /**
     * The same builder instance is reconfigured for the activation request and then for the token
     * request.
     */
    public RequestBuilder httpClient;
    public boolean busy;
    public EndpointStore tokenService;

    public OAuthClient(Context context, DatabaseAvailability store) {
        greenboxClient = GreenboxClient.instance(context);
        credentials = new SqlCredentialsStore(store);
        httpClient = new RequestBuilder(context);
        tokenService = new EndpointStorage(store);
    }

    public boolean isBusy() {
        return busy;
    }

    /**
     * params must already be the encoded POST body; authenticationCode is only carried through to
     * the second step.
     */
    public void activateToken(final String authenticationCode, final String params, final OAuthCallback callback) {
        busy = true;
        new AsyncTask<Void, Void, greenbox.auth.cookie.Response>() {
            @Override
            public Response doInBackground(Void... voids) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());
                if (tokenStore == null) {
                    tokenStore = credentials.load();
                }
                RequestBuilder client = httpClient;
                client.setUrl(tokenService.getEndpointUrl(Endpoint.ACTIVATE_OAUTH_TOKEN).toString());
                client.setPostData(params);
                client.addHeader("User-Agent", greenboxClient.getHttpUserAgent());
                client.setAuthRefresh(false);
                return client.build().post();
            }

            @Override
            public void onPostExecute(greenbox.auth.cookie.Response response) {
                // On success busy is left true, because the flow continues in fetchOAuthToken,
                // which clears it.
                if (!response.isError()) {
                    tokenStore.parseClientCredentials(response.getBody());
                    fetchOAuthToken(authenticationCode, callback);
                } else {
                    busy = false;
                    callback.onError(toErrorMessage(response));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Needs tokenStore already loaded by activateToken. Example: code "abc" and client id "c1"
     * give
     * "grant_type=authorization_code&code=abc&redirect_uri=awgb%3A%2F%2Foauth2&client_id=c1&scope=aza".
     */
    public String buildAuthCodeQuery(String authenticationCode) {
        String clientId = tokenStore.getClientId();
        String redirectUri = "awgb://oauth2";
        return new Uri.Builder().appendQueryParameter("grant_type", "authorization_code")
                .appendQueryParameter("code", authenticationCode)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("scope", "aza").build().getEncodedQuery();
    }

    public Map<String, String> buildHeaders() {
        String clientId = tokenStore.getClientId();
        String clientSecret = tokenStore.getClientSecret();
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", greenboxClient.getHttpUserAgent());
        // Base64 of "clientId:clientSecret"; NO_WRAP keeps the encoded value free of line breaks,
        // so the header stays on one line.
        headers.put("Authorization", "Basic " +
                Base64.encodeToString((clientId + ":" + clientSecret).getBytes(), Base64.NO_WRAP));
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    public final void fetchOAuthToken(final String authenticationCode, final OAuthCallback callback) {
        new AsyncTask<Void, Void, greenbox.auth.cookie.Response>() {
            @Override
            public Response doInBackground(Void... voids) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());
                RequestBuilder client = httpClient;
                client.setUrl(tokenService.getEndpointUrl(Endpoint.GET_OAUTH_TOKEN).toString());
                client.setPostData(buildAuthCodeQuery(authenticationCode));
                client.addHeaders(buildHeaders());
                client.setAuthRefresh(false);
                Response response = client.build().post();
                // Tokens are parsed and saved on the background thread, so they are already stored
                // when onSuccess runs.
                if (!response.isError()) {
                    tokenStore.parseTokenResponse(response.getBody());
                    credentials.save(tokenStore);
                }
                return response;
            }

            @Override
            public void onPostExecute(greenbox.auth.cookie.Response response) {
                // Cleared before either callback, so a caller checking isBusy inside the callback
                // sees false.
                busy = false;
                if (!response.isError()) {
                    callback.onSuccess();
                } else {
                    callback.onError(toErrorMessage(response));
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The error text handed to callbacks is simply the response's string form.
     */
    public final String toErrorMessage(Response response) {
        return response.toString();
    }

    public interface OAuthCallback {
        void onSuccess();
        void onError(String error);
    }
}
