/*
 * Supplies the request that BaseAuthRefresher sends to renew the access token. The request is a
 * POST to the GET_OAUTH_TOKEN endpoint with grant_type refresh_token and the stored refresh token.
 * It uses Basic auth built from the stored client id and secret. requestBuilder, settings,
 * credentials and client are inherited from the base class.
 */
package app.auth2;

import android.content.Context;
import android.util.Base64;

import app.auth3.BaseAuthRefresher;
import app.greenbox.storage.DatabaseAvailability;

import com.lanrilor.greenclient.storage.Endpoint;

import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * RefreshTokenClient exchanges the registered user's refresh token for a new access token
 */
public class RefreshTokenClient extends BaseAuthRefresher {

    public RefreshTokenClient(Context context, DatabaseAvailability databaseAvailability) {
        super(context, databaseAvailability);
    }

    @Override
    public Response executeRequest(HttpRequest request) {
        // The refresh request is sent as a POST.
        return request.post();
    }

    @Override
    public HttpRequest createRequest() {
        RequestBuilder builder = requestBuilder;
        builder.setUrl(getTokenUrl());
        // The refresh token comes from getCredentials(), and the two-entry body map is set as
        // query params.
        builder.setQueryParams(buildRefreshBody(getCredentials().getRefreshToken()));
        builder.addHeaders(getTokenHeaders());
        builder.setAuthRefresh(false);
        return builder.build();
    }

    public final String getTokenUrl() {
        return settings.getEndpointUrl(Endpoint.GET_OAUTH_TOKEN).toString();
    }

    /**
     * Reads the inherited credentials field directly. The Authorization value is Base64 of
     * "clientId:clientSecret" without line breaks.
     */
    public final Map<String, String> getTokenHeaders() {
        Map<String, String> headers = new HashMap<>();
        String clientId = credentials.getClientId();
        String clientSecret = credentials.getClientSecret();
        headers.put("Authorization", "Basic "
                + Base64.encodeToString((clientId + ":" + clientSecret).getBytes(), Base64.NO_WRAP));
        headers.put("Content-Type", "application/vnd.vmware.horizon.manager.oauth2client+json");
        headers.put("Accept", "application/vnd.vmware.horizon.manager.oauth2client+json");
        headers.put("User-Agent", client.getHttpUserAgent());
        return headers;
    }

    public final Map<String, String> buildRefreshBody(String refreshToken) {
        Map<String, String> body = new HashMap<>();
        body.put("grant_type", "refresh_token");
        body.put("refresh_token", refreshToken);
        return body;
    }
}
