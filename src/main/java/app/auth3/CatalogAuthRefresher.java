/*
 * Refresher that sends the refresh token as a Bearer header in a GET to the stored AUTH_TOKENS
 * endpoint. The shared base class handles parsing and saving the response.
 */
package app.auth3;

import android.content.Context;

import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.DatabaseAvailability;

import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.Response;

import java.util.HashMap;
import java.util.Map;

public class CatalogAuthRefresher extends BaseAuthRefresher {

    public CatalogAuthRefresher(Context context, DatabaseAvailability dbAvailability) {
        super(context, dbAvailability);
    }

    /**
     * Sends the request as a GET.
     */
    @Override
    protected Response executeRequest(HttpRequest request) {
        return request.get();
    }

    /**
     * Reuses the single RequestBuilder created in the base constructor for every refresh.
     */
    @Override
    protected HttpRequest createRequest() {
        requestBuilder.setUrl(getTokenUrl());
        requestBuilder.addHeaders(getHeaders());
        requestBuilder.setAuthRefresh(false);
        return requestBuilder.build();
    }

    private String getTokenUrl() {
        return settings.getEndpointUrl(Endpoint.AUTH_TOKENS).toString();
    }

    private Map<String, String> getHeaders() {
        final String ACCEPT_VALUE = "application/vnd.vmware.catalog.auth-tokens-response+json";
        final String AUTHORIZATION_KEY = "Authorization";

        Map<String, String> headers = new HashMap<>();
        headers.put("Accept", ACCEPT_VALUE);
        // Relies on refresh() having loaded credentials with a non-empty refresh token before
        // createRequest runs.
        headers.put(AUTHORIZATION_KEY, "Bearer " + credentials.getRefreshToken());
        return headers;
    }
}
