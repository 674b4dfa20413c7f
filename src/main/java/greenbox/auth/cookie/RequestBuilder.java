/*
 * Collects URL, path, query parameters, post data and headers; build then produces a
 * NetworkRequest2, wrapped in an AuthRetryingRequest unless auth refresh was turned off. Setters
 * return the builder so calls can be chained.
 */
package greenbox.auth.cookie;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("PMD.AvoidFieldNameMatchingMethodName")
public class RequestBuilder {

    public String url;
    public String path = "";
    public Map<String, String> queryParams;
    /**
     * Defaults to empty, which NetworkRequest2 treats as no body.
     */
    public String postData = "";
    public Map<String, String> headers;
    /**
     * On by default, so every built request is wrapped unless a caller sets this to false.
     */
    public boolean authRefresh = true;
    public Context context;

    /*
    * Whether the body of a successful response is read.
    */
    public boolean readResponseBody = true;

    public RequestBuilder(Context context) {
        this.context = context;
        // Starts empty: each caller adds the headers it sends (User-Agent, Authorization, Accept).
        headers = new HashMap<>();
    }

    public RequestBuilder addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addHeader(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public RequestBuilder setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return this;
    }

    public RequestBuilder setPostData(String postData) {
        this.postData = postData;
        return this;
    }

    public RequestBuilder setAuthRefresh(boolean authRefresh) {
        this.authRefresh = authRefresh;
        return this;
    }

    public RequestBuilder setReadResponseBody(boolean visible) {
        this.readResponseBody = visible;
        return this;
    }

    public HttpRequest build() {
        NetworkRequest2 request = new NetworkRequest2(buildUrl());
        // The builder's own map is handed over, not a copy, so headers added to the builder after
        // build also reach that request.
        request.setHeaders(headers);
        request.setPostData(postData);
        request.setReadResponseBody(readResponseBody);
        if (authRefresh) {
            return new AuthRetryingRequest(request, context);
        } else {
            return request;
        }
    }

    public final String buildUrl() {
        Uri uri = Uri.parse(url + path);

        if (queryParams != null) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                uri = uri.buildUpon().appendQueryParameter(entry.getKey(), entry.getValue()).build();
            }
        }

        return uri.toString();
    }

}
