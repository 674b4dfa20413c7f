/*
 * Wraps a NetworkRequest2 so that each GET, POST or DELETE first makes sure an auth cookie exists,
 * sends it as a Cookie header, and then executes. If the access token is invalid, the token is
 * refreshed. If the user catalog context is invalid, the token is refreshed and the cookies are
 * set again. In both cases the request is sent exactly once more through executeWithoutRetry. The
 * refresher and cookie manager come from the GreenboxClient instance for the given context.
 */
package greenbox.auth.cookie;

import android.content.Context;
import android.text.TextUtils;

import app.auth3.AuthRefresher;
import app.sdkinfo.WsLog;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.network.communication.InvalidAccessTokenException;
import com.lanrilor.greenclient.network.communication.InvalidUserCatalogContextException;

/**
 * Adds the auth cookie to the request. When the access token or the user context is invalid,
 * refreshes the access token and retries the request once.
 */
@SuppressWarnings({"PMD.MethodArgumentCouldBeFinal"})
public class AuthRetryingRequest implements HttpRequest {
    public AuthRefresher authRefresher;
    public AuthCookieManager cookieManager;
    public final NetworkRequest2 request;

    public static final String TAG = "d.a.x.o.d.b";

    public AuthRetryingRequest(NetworkRequest2 request, Context context){
        this.request = request;
        // Both collaborators are taken from the client once, at construction, and reused for every
        // call.
        GreenboxClient greenboxClient = GreenboxClient.instance(context);
        authRefresher = greenboxClient.getAuthRefresher();
        cookieManager = greenboxClient.getWorkspaceCookieManager();
    }

    @Override
    public Response get() {
        return executeWithRetry("GET");
    }

    @Override
    public Response post() {
        return executeWithRetry("POST");
    }

    @Override
    public Response delete() {
        return executeWithRetry("DELETE");
    }

    public final void addCookies() {
        String authCookie = cookieManager.getCookie();
        WsLog.logVerbose(TAG, "addCookies: Cookie present = " + !TextUtils.isEmpty(authCookie));
        // An empty or null cookie sends the request with no Cookie header rather than failing
        // here.
        if(TextUtils.isEmpty(authCookie)) {
            return;
        }

        request.addHeader("Cookie", authCookie);
    }

    @SuppressWarnings("squid:S4529")
    public final Response executeWithRetry(String method) {
        try {
            // Cookies are set before being read, so a first request with no stored cookie still
            // carries one.
            ensureCookie();
            addCookies();
            return request.execute(method);
        } catch (InvalidAccessTokenException e) {
            WsLog.logVerbose(TAG, "basicRequest " + request.getUrl() + " failed with " + AuthRetryingRequest.class.getSimpleName());
            WsLog.logWarning(TAG, "InvalidAccessTokenException", e);
            refreshAccessToken();
            return executeWithoutRetry(method);

        } catch (InvalidUserCatalogContextException e) {
            WsLog.logVerbose(TAG, "basicRequest " + request.getUrl() + " failed with " + AuthRetryingRequest.class.getSimpleName());
            WsLog.logWarning(TAG, "InvalidUserCatalogContextException", e);
            refreshAccessToken();
            // The cookies are set again after the refresh, so the retry's addCookies reads the
            // updated cookie.
            cookieManager.setAuthCookies();
            return executeWithoutRetry(method);
        }

    }

    @SuppressWarnings("squid:S4529")
    public final Response executeWithoutRetry(String method) {
        try {
            addCookies();
            return request.execute(method);
        } catch (InvalidAccessTokenException | InvalidUserCatalogContextException e) {
            // A second auth failure is returned inside a Response rather than thrown, which ends
            // the retry chain after one attempt.
            return new Response(e);
        }
    }

    public final void refreshAccessToken() {
        WsLog.logInfo(TAG, "refreshAccessToken");
        authRefresher.refresh();
    }

    public final void ensureCookie() {
        String authCookie = cookieManager.getCookie();
        // An existing but stale cookie is kept. It is replaced only through the failure paths in
        // executeWithRetry.
        if (TextUtils.isEmpty(authCookie)) {
            cookieManager.setAuthCookies();
        }
    }
}
