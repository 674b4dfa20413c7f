package greenbox.auth.cookie;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.lanrilor.greenclient.storage.Endpoint;
import app.greenbox.storage.EndpointStorage;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;

import app.greenbox.storage.SecureDatabase;
import app.sdkinfo.WsLog;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The portal session cookies: setAuthCookies trades the stored access token for them at the
 * portal's API authentication endpoint (Bearer token in, Set-Cookie out) and keeps them in the
 * WebView cookie store, where the catalog's web views find them too; requests to the portal send
 * them back as their Cookie header.
 */
public class AuthCookieManager {

    private static final String TAG = "AuthCookieManager";

    private final Context context;
    private final SecureDatabase database;

    public AuthCookieManager(Context context, SecureDatabase database) {
        this.context = context.getApplicationContext();
        this.database = database;
    }

    /** The portal's API authentication URL, or null before the endpoints are known. */
    private String authenticationUrl() {
        try {
            URL url = new EndpointStorage(database).getEndpointUrl(Endpoint.API_AUTHENTICATION);
            return url == null ? null : url.toExternalForm();
        } catch (RuntimeException e) {
            WsLog.logWarning(TAG, "no API authentication endpoint", e);
            return null;
        }
    }

    /**
     * Fetches new session cookies with the stored access token; returns true if the portal handed
     * out at least one. Runs the request on the calling thread.
     */
    public boolean setAuthCookies() {
        String url = authenticationUrl();
        SecurityCredentials credentials = new SqlCredentialsStore(database).load();
        if (url == null || credentials == null || TextUtils.isEmpty(credentials.getAccessToken())) {
            WsLog.logInfo(TAG, "setAuthCookies: no endpoint or access token");
            return false;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + credentials.getAccessToken());
        Response response = new RequestBuilder(context).setUrl(url).addHeaders(headers).setAuthRefresh(false).build().get();
        if (response.isError() || response.getHeaders() == null) {
            WsLog.logWarning(TAG, "setAuthCookies: authentication failed " + response.getStatusCode());
            return false;
        }
        CookieManager cookies = CookieManager.getInstance();
        boolean set = false;
        for (Map.Entry<String, List<String>> header : response.getHeaders().entrySet()) {
            if (header.getKey() != null && "Set-Cookie".equalsIgnoreCase(header.getKey())) {
                for (String cookie : header.getValue()) {
                    cookies.setCookie(url, cookie);
                    set = true;
                }
            }
        }
        cookies.flush();
        return set;
    }

    /** The Cookie header for the portal, or null when there is no session. */
    public String getCookie() {
        String url = authenticationUrl();
        return url == null ? null : CookieManager.getInstance().getCookie(url);
    }

    public String getCookieHeader() {
        return getCookie();
    }

    public boolean hasValidCookies() {
        return !TextUtils.isEmpty(getCookie());
    }

    public void clearAllCookies() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.removeAllCookies(null);
        cookies.flush();
    }

    /** Logs the names of the portal's cookies (never their values). */
    public void logCookies() {
        String cookie = getCookie();
        if (TextUtils.isEmpty(cookie)) {
            WsLog.logVerbose(TAG, "no portal cookies");
            return;
        }
        StringBuilder names = new StringBuilder();
        for (String pair : cookie.split(";")) {
            names.append(pair.trim().split("=", 2)[0]).append(' ');
        }
        WsLog.logVerbose(TAG, "portal cookies: " + names.toString().trim());
    }
}
