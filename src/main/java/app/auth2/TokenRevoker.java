/*
 * Signs the user out by revoking the stored access token on the server. invalidateTokens loads the
 * credentials and server config, and returns true at once when there is nothing to revoke.
 * Otherwise it builds a DELETE to REVOKE_ACCESS with a Bearer header, clears local state, marks
 * the user unauthorized and sends the request.
 */
package app.auth2;

import android.content.Context;
import android.text.TextUtils;

import app.auth3.BaseAuthRevoker;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.EndpointStorage;
import app.server.config2.ServerConfig;

import com.lanrilor.greenclient.storage.Endpoint;

import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

public class TokenRevoker extends BaseAuthRevoker {

    /**
     * Reloaded on every invalidateTokens call; only whether it is null matters here.
     */
    public ServerConfig session;
    public EndpointStore requests;
    public RequestBuilder httpClient;

    public TokenRevoker(Context context, DatabaseAvailability store) {
        super(context, store);
        httpClient = new RequestBuilder(context);
        requests = new EndpointStorage(store);
    }

    @Override
    public boolean invalidateTokens() {
        credentials = getCredentials();
        session = tokenClient.load();
        // With no token, neither the network nor local state is touched.
        if (!hasToken()) {
            return true;
        }

        RequestBuilder request = httpClient;
        request.addHeaders(getAuthHeaders());
        request.setUrl(requests.getEndpointUrl(Endpoint.REVOKE_ACCESS).toString());
        // The headers are read and the request is built before clear(), so the access token is
        // already in the request when local state is wiped.
        HttpRequest revokeRequest = request.build();
        // local state is cleared before the revoke request is sent
        clear();
        authState.setAuthorized(false);
        // Returns true when the server call succeeded, matching the early return for
        // "no token".
        return !revokeRequest.delete().isError();
    }

    public final boolean hasToken() {
        // False if either credentials or config is missing, or the access token is null or empty.
        return credentials != null && session != null && !TextUtils.isEmpty(credentials.getAccessToken());
    }

    public final Map<String, String> getAuthHeaders() {
        String accessToken = credentials.getAccessToken();
        Map<String, String> authHeaders = new HashMap<>();
        authHeaders.put("Authorization", "Bearer " + accessToken);
        authHeaders.put("User-Agent", client.getHttpUserAgent());
        return authHeaders;
    }

}
