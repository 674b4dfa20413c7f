/*
 * Registers this device for push notifications with a Greenbox server, removes that registration,
 * and turns incoming push payloads into unread-count updates. register and unregister each run an
 * AsyncTask on the thread-pool executor. In the background step, the task builds a JSON request
 * from the stored server config, a bearer access token from stored credentials and the device uid,
 * then interprets the response. onPostExecute then reports the result to an optional
 * RegistrationCallback. A successful registration stores the returned id and sets the user-enabled
 * flag in GarnetPrefs, and a successful unregistration clears both. The server URL, device id and
 * credentials are cached lazily in fields that these background tasks share.
 */
package app.greenbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.RegistrationState;

import app.config.ConfigurationManager;
import app.credentials.SecurityCredentials;
import app.credentials.SqlCredentialsStore;
import app.greenbox.storage.GarnetPrefs;
import app.sdkinfo.WsLog;
import app.server.config2.ServerConfig;
import app.server.config2.SqlServerConfigStore;
import greenbox.auth.cookie.HttpRequest;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GreenboxNotificationManager {

    /**
     * String.hashCode is fixed by the language, so every instance gets the same id, and that id
     * goes to the listener with each count.
     */
    final int notificationId = "GreenboxNotification".hashCode();

    /**
     * Set only after a successful load in getServerUrl, so a missing config is not cached and the
     * next call tries the database again.
     */
    private String cachedUrl;
    private String deviceId;
    private final Context context;
    private final GreenboxClient client;
    private RequestBuilder cachedRequest;

    private GarnetPrefs settings;
    private GreenboxCountListener listener;
    /**
     * Loaded once from the credentials table on first use; if load returns null, the field stays
     * null and the next call loads again.
     */
    private SecurityCredentials clientInfo;

    public GreenboxNotificationManager(final Context context) {
        this.context = context;
        this.client = GreenboxClient.instance(context);
        this.settings = new GarnetPrefs(context);
    }

    private SecurityCredentials getRepository(){
        if(clientInfo == null){
            SqlCredentialsStore store = new SqlCredentialsStore(client.getDatabase());
            clientInfo = store.load();
        }
        return clientInfo;
    }

    /**
     * Despite its name, this checks the registration id saved by a successful register call, not a
     * URL.
     */
    public boolean hasSavedUrl() {
        return !TextUtils.isEmpty(getSavedUrl());
    }

    /**
     * Only these four states count as registered; any other state, including null, makes
     * handleNotification drop the push.
     */
    private boolean isRegistered() {
        RegistrationState registrationState = settings.getRegistrationState();
        if (registrationState == RegistrationState.LanriLor || registrationState == RegistrationState.Container
                || registrationState == RegistrationState.GreenboxOnly || registrationState == RegistrationState.CatalogOnly) {
            WsLog.logVerbose("GreenboxNotification", "WS1 isRegistered");
            return true;
        }
        return false;
    }

    public boolean isNotificationsEnabled() {
        return settings.isGreenboxNotificationUserEnabled();
    }

    /**
     * cachedRequest is returned when it is set, otherwise each call gets a new builder bound to
     * the context.
     */
    @NonNull
    private RequestBuilder newRequest() {
        return cachedRequest != null ? cachedRequest : new RequestBuilder(context);
    }

    /**
     * Stores the id the server returned on registration; unregistration passes null to clear it.
     */
    private void saveToken(String id) {
        settings.setGreenboxNotificationRegisterId(id);
    }

    private String getSavedUrl() {
        return settings.getGreenboxNotificationRegisterId();
    }

    /**
     * Example: with no stored config, or a config without a Greenbox server, this returns null,
     * and register or unregister then fails without sending a request.
     */
    private String getServerUrl() {
        if (cachedUrl == null) {
            SqlServerConfigStore serverConfigStore = new SqlServerConfigStore(client.getDatabase());
            ServerConfig serverConfig = serverConfigStore.load();
            if (serverConfig == null || serverConfig.getGreenboxServer() == null) {
                return null;
            }
            cachedUrl = serverConfig.getGreenboxServer().toString();
        }
        return cachedUrl;
    }

    public boolean isFeatureEnabled() {
        return settings.isGreenboxNotificationFeatureAvailable();
    }

    /**
     * The comparison runs on the constant, so a missing notification_type yields false instead of
     * throwing; matching ignores case, so WS1Notifications also counts.
     */
    private static boolean isWs1Notification(@NonNull Map<String, String> data) {
        return "ws1notifications".equalsIgnoreCase(data.get("notification_type"));
    }

    public static boolean isWs1NotificationBundle(Bundle bundle) {
        return "ws1notifications".equalsIgnoreCase(bundle.getString("notification_type"));
    }

    /**
     * Any non-null message value counts, whatever the notification_type.
     */
    private static boolean hasMessage(@NonNull Map<String, String> data) {
        return data.get("message") != null;
    }

    private static boolean hasBundleMessage(Bundle bundle) {
        return bundle.get("message") != null;
    }

    /**
     * Sends a DELETE for this app's fixed client application name and the device uid, and reports
     * the outcome through the callback.
     */
    public void unregister(@Nullable final RegistrationCallback callback) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                WsLog.logVerbose("GreenboxNotification", "Greenbox Notification un-register begins");
                String gbServerUrl = getServerUrl();
                if (gbServerUrl == null) {
                    WsLog.logWarning("GreenboxNotification", "GB Url null :" + (gbServerUrl == null));
                    return false;
                }
                RequestBuilder request = newRequest();
                request.setUrl(gbServerUrl + String.format("/ws1notifications/api/v1/client_applications/%s/client_devices/%s", "com.lanrilor.vmworkspace.fcm", getDeviceId()));

                request.addHeader("User-Agent", client.getHttpUserAgent());
                request.addHeader("Content-Type", "application/json");
                // The bearer value is the stored credentials access token, despite the method
                // name.
                request.addHeader("Authorization", "Bearer " + fetchRegistrationId());
                request.setAuthRefresh(false);
                HttpRequest httpClient = request.build();
                return handleUnregisterResponse(httpClient.delete());
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // onPostExecute runs on the main thread, so callbacks may touch UI; a null
                // callback simply discards the result.
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only HTTP 200 or 204 counts as success; any other status leaves the saved id and the enabled
     * flag untouched.
     */
    private boolean handleUnregisterResponse(Response response) {
        if (response.getStatusCode() == HttpURLConnection.HTTP_OK || response.getStatusCode() == HttpURLConnection.HTTP_NO_CONTENT) {
            WsLog.logVerbose("GreenboxNotification", "Un-register response success");
            saveToken(null);
            setRegistered(false);
            return true;
        }
        WsLog.logWarning("GreenboxNotification", "error response" + response.getBody());

        return false;
    }

    /**
     * Any Throwable from loading credentials or reading the token is logged and becomes an empty
     * string, so callers never get an exception from here.
     */
    private String fetchRegistrationId() {
        try {
            return getRepository().getAccessToken();
        } catch (Throwable t) {
            WsLog.logWarning("GreenboxNotification", "Error ", t);
        }
        return "";
    }

    /**
     * The uid is read from the client's device info on first use and again whenever the cached
     * value is null or empty.
     */
    private String getDeviceId() {
        if (deviceId == null || TextUtils.isEmpty(deviceId)) {
            deviceId = client.getDeviceInfo().getUid();
        }
        return deviceId;
    }

    /**
     * Fallback push token stored under the FCMKey preference; it defaults to an empty string when
     * unset.
     */
    private String getFcmKey() {
        return ConfigurationManager.getInstance().getStringPref("FCMKey", "");
    }

    /**
     * The payload is produced with two-space indentation, for example {"application_name": ...,
     * "device_id": ..., "push_token": ...}; a JSONException yields null, which register treats as
     * failure.
     */
    @Nullable
    private String buildRegisterPayload(@NonNull String token) {
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("application_name", "com.lanrilor.vmworkspace.fcm");
            requestData.put("device_id", getDeviceId());
            requestData.put("push_token", token);

            return requestData.toString(2);
        } catch (JSONException e) {
            WsLog.logWarning("GreenboxNotification", "Creating GB notification register data failed", e);
        }
        return null;
    }

    /**
     * getString throws when the id key is missing, which is caught and returns false. An empty id
     * also returns false without changing state. Any other id is saved and marks the user as
     * enabled.
     */
    private boolean parseRegisterId(String body) {
        try {
            JSONObject person = new JSONObject(body);
            String id = person.getString("id");
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            saveToken(id);
            setRegistered(true);
        } catch (JSONException e) {
            WsLog.logWarning("GreenboxNotification", "error parsing notification response", e);
            return false;
        }
        setRegistered(true);
        return true;
    }

    /**
     * Bodies of error responses are only logged; success depends entirely on finding a non-empty
     * id in the body.
     */
    private boolean handleRegisterResponse(Response response) {
        if (response.isError()) {
            WsLog.logWarning("GreenboxNotification", "error response" + response.getBody());
            return false;
        }

        String data = response.getBody();
        WsLog.logVerbose("GreenboxNotification", "response = " + data);
        return parseRegisterId(data);
    }

    /**
     * Passes a null token, so the background step falls back to the stored FCMKey preference.
     */
    public void register(@Nullable final RegistrationCallback callback) {
        register(null, callback);
    }

    /**
     * The tenant feature flag must be on, which TenantCustomizationFetcher sets from the
     * notificationsEnabled field.
     */
    @SuppressLint("StaticFieldLeak")
    public void register(@Nullable final String pushToken, @Nullable final RegistrationCallback callback) {
        AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                WsLog.logVerbose("GreenboxNotification", "Greenbox Notification Register begins");
                if (!isFeatureEnabled()) {
                    WsLog.logInfo("GreenboxNotification", "Feature off");
                    return false;
                }

                String gbServerUrl = getServerUrl();
                // An explicit non-empty pushToken wins; null or an empty string falls back to the
                // FCMKey preference, and if that is also empty nothing is sent.
                String token = TextUtils.isEmpty(pushToken) ? getFcmKey() : pushToken;

                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(gbServerUrl)) {
                    WsLog.logWarning("GreenboxNotification", "FCM Token null :" + (TextUtils.isEmpty(token)));
                    WsLog.logWarning("GreenboxNotification", "GB Url null :" + (TextUtils.isEmpty(gbServerUrl)));
                    return false;
                }

                String data = buildRegisterPayload(token);
                // This is empty only when buildRegisterPayload returned null after a JSON error.
                if (TextUtils.isEmpty(data)) {
                    return false;
                }
                RequestBuilder request = newRequest();
                request.setUrl(gbServerUrl + "/ws1notifications/api/v1/client_devices");

                request.addHeader("User-Agent", client.getHttpUserAgent());
                request.addHeader("Content-Type", "application/json");
                request.addHeader("Authorization", "Bearer " + fetchRegistrationId());
                request.setPostData(data);
                request.setAuthRefresh(false);
                HttpRequest httpClient = request.build();

                return handleRegisterResponse(httpClient.post());
            }

            @Override
            protected void onPostExecute(Boolean success) {
                if (callback != null) {
                    if (success) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        };
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setListener(GreenboxCountListener listener) {
        this.listener = listener;
    }

    /**
     * The checks run in order: registration state, then feature flag, then silent flag, then
     * count. Example: unread_count "5" with a listener set calls onCountChanged(5, notificationId)
     * and returns true. A missing key becomes "0" and returns false. A non-numeric value makes
     * Integer.parseInt throw NumberFormatException out of this method.
     */
    public boolean handleNotification(@NonNull Map<String, String> data) {
        if (!isRegistered()) {
            WsLog.logDebug("GreenboxNotification", "Invalid registration state. so don't show GB notification");
            return false;
        }
        if (!isFeatureEnabled()) {
            WsLog.logInfo("GreenboxNotification", "Feature off. so don't show GB notification");
            return false;
        }
        if (isSilent(data)) {
            WsLog.logInfo("GreenboxNotification", "Silent notification - ignore");
            return false;
        }
        String countVal = data.get("unread_count");
        if (countVal == null) {
            countVal = "0";
        }
        int count = Integer.parseInt(countVal);
        if (listener == null || count <= 0) {
            WsLog.logVerbose("GreenboxNotification", "greenboxNotificationListener == null::" + String.valueOf(listener == null) + ", count::" + count);
            return false;
        }

        listener.onCountChanged(count, notificationId);
        return true;
    }

    /**
     * Only a silent value that Boolean.parseBoolean reads as true (any case of "true") mutes the
     * push; a missing key or any other value does not.
     */
    private boolean isSilent(@NonNull Map<String, String> data) {
        return data.containsKey("silent") && Boolean.parseBoolean(data.get("silent"));
    }

    /**
     * A bundle counts when its type is ws1notifications or when it carries any message value; the
     * Map overload below applies the same test.
     */
    public static boolean isGreenboxPush(@NonNull Bundle data) {
        return isWs1NotificationBundle(data) || hasBundleMessage(data);
    }

    public static boolean isGreenboxMessage(@NonNull Map<String, String> data) {
        return isWs1Notification(data) || hasMessage(data);
    }

    public interface GreenboxCountListener {
        void onCountChanged(int count, int notificationID);
    }

    /**
     * Writes the same preference that isNotificationsEnabled reads, so that flag follows the last
     * successful register or unregister.
     */
    private void setRegistered(boolean registered) {
        settings.setGreenboxNotificationUserEnabled(registered);
    }

    public interface RegistrationCallback {
        void onSuccess();

        void onFailure();
    }
}
