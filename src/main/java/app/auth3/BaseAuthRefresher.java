/*
 * Renews the stored access token using the refresh token and records the outcome in the
 * credentials store and cookies. refresh() loads credentials lazily and stops early when no
 * refresh token exists or the access token still looks valid. Otherwise it builds and sends a
 * request through the subclass hooks createRequest and executeRequest. It then lets handleResponse
 * save the result, reset auth cookies and restart the auth flow. refreshAsync runs the same
 * refresh() on the AsyncTask thread pool and reports to a TokenCallback on the main thread,
 * passing the message kept in lastError.
 */
package app.auth3;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.analytics.Analytics;

import app.analytics3.UsageTracker;
import app.credentials.CredentialsStore;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import app.sdkinfo.WsLog;

import greenbox.auth.cookie.AuthCookieManager;
import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAuthRefresher implements AuthRefresher {

    protected GreenboxClient client;
    protected AuthCookieManager cookieManager;
    protected RequestBuilder requestBuilder;
    protected EndpointStore settings;
    protected SecurityCredentials credentials;
    private CredentialsStore credentialsStore;
    private AuthState authState;
    private UsageTracker usageTracker;
    /**
     * Written by refresh() on failure and read by refreshAsync's onPostExecute, which runs after
     * refresh() has returned for that task.
     */
    private String lastError;

    public BaseAuthRefresher(Context context, DatabaseAvailability dbAvailability) {
        client = GreenboxClient.instance(context);
        requestBuilder = new RequestBuilder(context);
        credentialsStore = new SqlCredentialsStore(dbAvailability);
        settings = new EndpointStorage(dbAvailability);
        cookieManager = client.getWorkspaceCookieManager();
    }

    protected abstract HttpRequest createRequest();

    protected abstract Response executeRequest(HttpRequest request);

    /**
     * Runs after every network attempt, success or error. A successful body is parsed into the
     * cached credentials. An error blanks the access token, so needsRefresh() stays true next
     * time.
     */
    protected void handleResponse(Response response) {
        if (!response.isError()) {
            credentials.parseTokenResponse(response.getBody());
        } else {
            getUsageTracker().trackEvent(Analytics.Type.Event, "Reauthorization Required", "Login");
            credentials.setAccessToken("");
            // Only an explicit invalid_grant rejection also drops the refresh token and cookies,
            // which makes later refresh() calls stop at the missing-refresh-token check.
            if (isInvalidGrant(response)) {
                credentials.setRefreshToken("");
                cookieManager.clearAllCookies();
            }
        }
        // Saving, resetting cookies and starting the auth flow happen on both branches.
        credentialsStore.save(credentials);
        cookieManager.setAuthCookies();
        getAuthState().startFlow();
    }

    /**
     * Loads from the store only while nothing is cached, so after one successful load the same
     * object is reused and never reloaded. It can still return null when the store has nothing.
     */
    protected SecurityCredentials getCredentials() {
        if (credentials == null) {
            credentials = credentialsStore.load();
        }
        return credentials;
    }

    UsageTracker getUsageTracker() {
        if (usageTracker == null) {
            usageTracker = client.getUsageTracker();
        }
        return usageTracker;
    }

    /**
     * Callers must have loaded credentials first, as refresh() does. A refresh is due when there
     * is no access token or getExpiresIn() is below 600000.
     */
    boolean needsRefresh() {
        return TextUtils.isEmpty(credentials.getAccessToken()) ||
                credentials.getExpiresIn() < 600000;
    }

    /**
     * A null callback is allowed. The refresh still runs, but its result is dropped.
     */
    @Override
    public void refreshAsync(@Nullable  final TokenCallback callback) {
        AsyncTask<Void, Void, Boolean> request = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // getClass() here is the anonymous AsyncTask subclass, so the thread is named
                // after it.
                Thread.currentThread().setName("AsyncTask-" + getClass().getName());
                return refresh();
            }

            @Override
            protected void onPostExecute(Boolean isAuthenticated) {
                if (callback == null) {
                    return;
                }
                if (isAuthenticated) {
                    callback.onSuccess();
                } else {
                    callback.onError(lastError);
                }
            }
        };
        // For runnning on executor we need to call executeOnExecutor instead of execute
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Synchronized, so concurrent callers run one at a time on this instance. Returns true without
     * a network call when the token is still fresh, and false when no refresh token is stored.
     */
    @Override
    public synchronized boolean refresh() {
        getCredentials();
        if (credentials == null || TextUtils.isEmpty(credentials.getRefreshToken())) {
            WsLog.logDebug("BaseAuthRefresher", "access token refresh attempted but credentials not yet established");
            lastError = "Access token refresh attempted but credentials not yet established";
            return false;
        }

        // Example: with a non-empty access token and getExpiresIn() of 700000, this returns true
        // without sending a request.
        if (!needsRefresh()) {
            return true;
        }

        // By this point credentials is non-null and has a refresh token, which subclasses such as
        // CatalogAuthRefresher read when building the request.
        HttpRequest request = createRequest();
        Response response = executeRequest(request);
        handleResponse(response);
        // handleResponse has already stored the outcome, so this only records the error text for
        // async callers.
        if (response.isError()) {
            lastError = response.toString();
        }
        return !response.isError();
    }

    private AuthState getAuthState() {
        if (authState == null) {
            authState = client.getAuthState();
        }
        return authState;
    }

    /**
     * True only for status 400 whose JSON body has "error" equal to "invalid_grant".
     */
    protected boolean isInvalidGrant(Response response) {
        final int BAD_REQUEST = 400;
        int statusCode = response.getStatusCode();
        // Example: a 401 returns false here without the body being read.
        if (statusCode != BAD_REQUEST) {
            return false;
        }

        // A non-JSON body, or one without an "error" key, throws JSONException and so counts as
        // not invalid_grant.
        try {
            String body = response.getBody();
            JSONObject object = new JSONObject(body);
            return "invalid_grant".equals(object.getString("error"));
        } catch (JSONException e) {
            WsLog.logWarning("BaseAuthRefresher", "Unexpected server response: " + response.getBody(), e);
            return false;
        }
    }
}
