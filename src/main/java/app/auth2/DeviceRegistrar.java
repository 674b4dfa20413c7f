/*
 * Builds, on a background thread, the browser URL that registers this device with the app server,
 * and hands it to a RegistrationCallback on the main thread. registerDevice reads the server URL
 * from the stored server config, fetches the device UID, and passes both to buildRegistrationUrl.
 * That method fills the register endpoint's query with a device JSON and OAuth-style parameters.
 * When a WSLOGIN endpoint is stored, it wraps the result as the dest parameter of that login URL.
 * The serverUrl and deviceId fields keep the values from the last run.
 */
package app.auth2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.UserInfoPreferences;
import app.server.config2.ServerConfig;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;
import app.ui.strings.StringIds;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DeviceRegistrar reads the server config and builds the device registration URL.
 */
public class DeviceRegistrar {
    public Context context;
    /**
     * Written on the background thread by registerDevice; null when no app server is configured.
     */
    public String serverUrl;
    public String deviceId;
    public DatabaseAvailability store;
    /**
     * Created on the first call to getEndpointService and reused after that.
     */
    public EndpointStorage endpointService;

    public DeviceRegistrar(Context context, DatabaseAvailability store) {
        this.context = context;
        this.store = store;
    }

    public interface RegistrationCallback {

        void onSuccess(String registrationUrl);

        void onError(String message);
    }

    /**
     * Uses SERIAL_EXECUTOR, so overlapping calls run one after another. The callback gets
     * onSuccess only for a non-empty URL; any null result, including a missing server config,
     * becomes the localized connection error.
     */
    public void registerDevice(final RegistrationCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                Thread.currentThread().setName("AsyncTask-" + this.getClass().getName());
                serverUrl = currentServerUrl();
                // A null or empty server URL skips the device id lookup and returns null, which
                // onPostExecute reports through onError.
                if (!TextUtils.isEmpty(serverUrl)) {
                    deviceId = fetchDeviceId();
                    return buildRegistrationUrl(serverUrl, deviceId);
                }
                return null;
            }

            @Override
            public void onPostExecute(String registrationUrl) {
                if (!TextUtils.isEmpty(registrationUrl)) {
                    callback.onSuccess(registrationUrl);
                } else {
                    callback.onError(context.getResources().getString(StringIds.error_in_connecting_to_host_please_try_again));
                }
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

    }

    public final String fetchDeviceId() {
        GreenboxClient client = GreenboxClient.instance(context);
        return client.getDeviceInfo().getUid();
    }

    public final String currentServerUrl() {
        ServerConfigStore store = new SqlServerConfigStore(this.store);
        ServerConfig config = store.load();
        // Returns null when no config is stored or it has no app server; otherwise the URL's full
        // external form.
        return (config != null && config.getAppServer() != null) ? config.getAppServer().toExternalForm() : null;
    }

    public String buildRegistrationUrl(String serverUrl, String deviceId) {
        String responseType = "code";
        String productId = "GreenBox-TemplateId";
        String type = "register";
        String deviceName = Build.MANUFACTURER + ' ' + Build.MODEL;
        String redirectUri = "awgb://oauth2";
        String endpoint = serverUrl + "/SAAS/API/1.0/GET/user/devices/register";
        // appendQueryParameter percent-encodes each value, so the whole device JSON travels as one
        // parameter; the device id is also sent as state.
        Uri uri = Uri.parse(endpoint).buildUpon().appendQueryParameter("user_device", buildDeviceJson(deviceId))
                .appendQueryParameter("app_product_id", productId)
                .appendQueryParameter("response_type", responseType)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("type", type)
                .appendQueryParameter("state", deviceId)
                .appendQueryParameter("device_name", deviceName).build();
        // Without a stored WSLOGIN URL, the bare register URL is the result.
        if (!hasEndpoint(Endpoint.WSLOGIN)) {
            return uri.toString();
        }
        String userEmail = new UserInfoPreferences(context).getEmailAddress();
        String wslogin = getEndpointService().getEndpointUrl(Endpoint.WSLOGIN).toExternalForm();
        // The already encoded register URL is encoded again as the value of dest.
        Uri login = Uri.parse(wslogin).buildUpon().appendQueryParameter("dest", uri.toString()).build();
        if (!TextUtils.isEmpty(userEmail)) {
            // The email is appended by string concatenation after Uri.encode, e.g.
            // "...?dest=...&email=a%40b.com", then parsed back into a Uri.
            login = Uri.parse(login.toString() + "&email=" + Uri.encode(userEmail)).buildUpon().build();
        }
        return login.toString();
    }

    /**
     * osVersion is the numeric SDK level, not the release name; a JSONException is rethrown as
     * UnrecoverableException.
     */
    public final String buildDeviceJson(String deviceId) {
        JSONObject object = new JSONObject();
        JSONObject extendedAttrib = new JSONObject();
        try {
            extendedAttrib.put("model", Build.MODEL);
            object.put("osFamily", "Android");
            object.put("extendedAttributeMap", extendedAttrib);
            object.put("machineName", Build.MANUFACTURER);
            object.put("osVersion", Build.VERSION.SDK_INT);
            object.put("osName", "Android");
            object.put("deviceId", deviceId);
        } catch (JSONException e) {
            throw new UnrecoverableException("JSONException while getting registration url - " + e);
        }
        return object.toString();
    }

    public final EndpointStorage getEndpointService() {
        if (endpointService == null) {
            endpointService = new EndpointStorage(store);
        }
        return endpointService;
    }

    /**
     * True only when the endpoint store holds a URL for the given endpoint; creates the endpoint
     * service on first use.
     */
    public final boolean hasEndpoint(Endpoint endpoint) {
        return getEndpointService().getEndpointUrl(endpoint) != null;
    }
}
