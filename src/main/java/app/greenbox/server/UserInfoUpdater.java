/*
 * Fetches the current user's record from the stored USER endpoint with a blocking, auth-refreshing
 * GET and copies its name and email fields, plus an optional organization group id, into
 * UserInfoPreferences. updateUser is the only entry point and must run off the main thread. The
 * endpoint store is built lazily from the client's secure database on first use.
 */
package app.greenbox.server;

import android.content.Context;
import android.os.Looper;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.SecureDatabase;
import app.greenbox.storage.UserInfoPreferences;
import app.sdkinfo.WsLog;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches and saves latest user data from the server.
 */
public class UserInfoUpdater {

    private static final String TAG = UserInfoUpdater.class.getName();

    private EndpointStore endpointStore;
    /**
     * Shared across calls; each updateUser call sets its URL, body reading, auth refresh and
     * User-Agent header before building.
     */
    private RequestBuilder requestBuilder;
    private UserInfoPreferences userStore;
    private Context context;


    public UserInfoUpdater(Context context) {
        this.context = context;
        requestBuilder = new RequestBuilder(context);
        userStore = new UserInfoPreferences(context);
    }

    public void updateUser() {
        // Checked first, so a call on the main thread throws UnrecoverableException before any
        // lookup or network work.
        ensureBackgroundThread();
        URL endpoint = getEndpointStore().getEndpointUrl(Endpoint.USER);
        // Without a saved USER endpoint the call ends quietly and sends no request.
        if (endpoint == null) {
            WsLog.logVerbose(TAG, "User endpoint not available. Cannot update user info");
            return;
        }
        requestBuilder.setReadResponseBody(true);
        requestBuilder.setUrl(endpoint.toString());
        requestBuilder.setAuthRefresh(true);
        requestBuilder.addHeader("User-Agent", GreenboxClient.instance(context).getHttpUserAgent());
        Response response = requestBuilder.build().get();
        // Request and parse failures are only logged; updateUser returns nothing, so callers
        // cannot tell whether the stored user changed.
        if (response.isError()) {
            WsLog.logWarning(TAG, "Error in updating user info.");
        } else {
            try {
                JSONObject userJson = new JSONObject(response.getBody());
                saveUserInfo(userJson);
            } catch (JSONException e) {
                WsLog.logWarning(TAG, "Error parsing user info data.", e);
            }
        }
    }

    private void saveUserInfo(JSONObject userJson) throws JSONException {

        // All four required fields are read before any setter runs, so a missing one throws
        // JSONException and nothing is stored.
        String userName = userJson.getString("userName");
        String firstName = userJson.getString("firstName");
        String lastName = userJson.getString("lastName");
        String emailAddress = userJson.getString("emailAddress");

        userStore.setUsername(userName);
        userStore.setFirstName(firstName);
        userStore.setLastName(lastName);
        userStore.setEmailAddress(emailAddress);
        // The user's organization group; the device registration compares it with the group the
        // server registered the device in.
        userStore.setOrganizationGroupId(userJson.optString("organizationGroupId"));
    }

    private EndpointStore getEndpointStore() {
        if (endpointStore == null) {
            SecureDatabase database = GreenboxClient.instance(context).getDatabase();
            endpointStore = new EndpointStorage(database);
        }
        return endpointStore;
    }

    private boolean isMainThread() {
        // A thread without a Looper gets null here and counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private void ensureBackgroundThread() {
        if (isMainThread()) {
            throw new UnrecoverableException("Must NOT be called on UI thread");
        }
    }
}
