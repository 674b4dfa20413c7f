/*
 * Fetches adapter JSON from the stored ADAPTERS endpoint with the workspace cookie, caches it, and
 * derives values from its "mdm" object: the server version, the transition-from-app-level flag,
 * the organization groups (saved to GroupPreferences) and feature flags. loadAdapterData does
 * nothing while data is cached, and a failed fetch or parse leaves the cache empty, so the next
 * read tries again. reset clears the caches and refresh clears them and fetches again. Accessors
 * that may fetch throw UnrecoverableException on the main thread. The version checks return false
 * when the version is empty or unknown.
 */
package app.greenbox.server;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.storage.Endpoint;

import app.config.ConfigurationManager;
import app.greenbox.storage.DatabaseAvailability;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.GroupPreferences;
import app.sdkinfo.WsLog;
import app.util4.VersionComparator;

import greenbox.auth.cookie.AuthCookieManager;
import greenbox.auth.cookie.RequestBuilder;
import greenbox.auth.cookie.Response;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerVersionLoader {
    public static final String TAG = ServerVersionLoader.class.getName();
    /**
     * Null until a body parses as JSON; it is set before saveOrganizationGroups and
     * parseServerVersion run, because both read it.
     */
    public JSONObject adapterData;
    public EndpointStore endpoints;
    public GroupPreferences orgGroupStore;
    public String serverVersion;
    /**
     * Null means not parsed yet, as opposed to a parsed false.
     */
    public Boolean transitionFromAppLevel;
    public RequestBuilder httpClient;
    public AuthCookieManager workspaceCookieManager;
    public final Context context;

    public ServerVersionLoader(Context context, DatabaseAvailability storage) {
        endpoints = new EndpointStorage(storage);
        httpClient = new RequestBuilder(context);
        orgGroupStore = new GroupPreferences(context);
        this.context = context;
    }

    public final void checkNotOnUiThread() {
        if (isOnMainThread()) {
            throw new UnrecoverableException("Must NOT be called on UI thread");
        }
    }

    public void loadAdapterData() {

        // Once data is cached, no request is made until reset clears it.
        if (adapterData != null)
            return;

        URL url = endpoints.getEndpointUrl(Endpoint.ADAPTERS);
        if (url == null) {
            WsLog.logInfo(TAG, "Adapter endpoint not available.");
            return;
        }

        // The shared request builder is configured again on every fetch, with the response body
        // read and the current workspace cookie attached.
        httpClient.setUrl(url.toString())
                .setReadResponseBody(true)
                .addHeader("User-Agent", GreenboxClient.instance(context).getHttpUserAgent())
                .addHeader("Cookie", getWorkspaceCookie());

        Response response = httpClient.build().get();
        if (response.isError()) {
            WsLog.logWarning(TAG, "Server version check response error. Code-" + response.getStatusCode());
            return;
        }

        try {
            // A body that is not a JSON object throws here, so adapterData stays null and the next
            // call fetches again.
            adapterData = new JSONObject(response.getBody());

            saveOrganizationGroups();
            // The groups are saved before the version is parsed; a missing "mdm" object makes both
            // log a warning, and the version becomes "".
            parseServerVersion();

        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Exception parsing adapter data.", e);
        }
    }

    // Drops the cached adapter data and server version, so the next read fetches them again
    public void reset() {
        adapterData = null;
        serverVersion = null;
        transitionFromAppLevel = null;
    }

    // Fetches the adapter data again, as after sign-in
    @WorkerThread
    public void refresh() {
        checkNotOnUiThread();
        reset();
        loadAdapterData();
    }

    // Fetches the adapter data only when the server version is not known yet
    @WorkerThread
    public String getServerVersion() {
        // A cached version is returned without the thread check, so this fast path is fine on any
        // thread.
        if (serverVersion != null)
            return serverVersion;

        checkNotOnUiThread();

        loadAdapterData();

        if (adapterData == null) {
            // Adapter data that could not be loaded yields "" rather than null.
            return "";
        }

        return serverVersion;
    }

    @VisibleForTesting
    public ConfigurationManager getAppConfig() {
        return ConfigurationManager.getInstance();
    }

    @VisibleForTesting
    public String getWorkspaceCookie() {
        if (workspaceCookieManager==null) {
            workspaceCookieManager = GreenboxClient.instance(context).getWorkspaceCookieManager();
        }
        return workspaceCookieManager.getCookie();
    }

    @WorkerThread
    public boolean isServerVersionAtLeast8470() {
        String version = getServerVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // True when VersionComparator ranks the version at or above 8.4.7.0.
        return VersionComparator.compareVersions(version, "8.4.7.0") >= 0;
    }

    @WorkerThread
    public boolean requiresNewEnrollmentFlow() {
        String version = getServerVersion();
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // The version must rank strictly above 9.1.1, or else the transition flag must be set. An
        // empty version returns false above, even if the flag is set.
        return VersionComparator.compareVersions(version, "9.1.1") > 0 ||
                isTransitionFromAppLevel();
    }

    // Whether the adapter data allows Android for Work; unknown adapter data counts as not allowed
    @WorkerThread
    public boolean isAfwEnabled() {
        JSONObject mdm = getMdmAdapter();
        return mdm != null && mdm.optBoolean("afwEnabled");
    }

    // Whether the device-services status check after a registration is to be skipped
    @WorkerThread
    public boolean isDeviceServicesCheckDisabled() {
        JSONObject mdm = getMdmAdapter();
        return mdm != null && mdm.optBoolean("deviceServicesCheckDisabled");
    }

    // The account-on-network message shown when the device is managed at app level; "" when unknown
    @WorkerThread
    public String getAccountOnNetwork() {
        JSONObject mdm = getMdmAdapter();
        return mdm != null ? mdm.optString("accountOnNetwork") : "";
    }

    // The adapter data's "mdm" object, fetched first when it isn't loaded; null when it can't be had
    public final JSONObject getMdmAdapter() {
        if (adapterData == null) {
            checkNotOnUiThread();
            loadAdapterData();
        }
        return adapterData != null ? adapterData.optJSONObject("mdm") : null;
    }

    public final boolean isTransitionFromAppLevel() {
        if (transitionFromAppLevel == null) {
            // This reads adapterData directly. Here it is reached only after getServerVersion
            // returned a non-empty version, and such a version is only set by a successful parse
            // that also set this flag.
            parseServerVersion();   //load from adapter data
        }
        return transitionFromAppLevel;
    }

    public final boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public final void parseServerVersion() {
        try {
            JSONObject mdm = adapterData.getJSONObject("mdm");
            // optString gives "" when productVersion is missing, so a parsed version is never
            // null.
            serverVersion = mdm.optString("productVersion");
            transitionFromAppLevel = mdm.optBoolean("transitionFromAppLevel");
            WsLog.logVerbose(TAG, "AW Server version #MDM: " + serverVersion);
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Exception in obtaining server version.", e);
            // When "mdm" is missing, transitionFromAppLevel keeps its previous value.
            serverVersion = "";
        }

        // The configuration is told the version even when it is "".
        getAppConfig().onBeaconMessage(serverVersion);
    }

    public final void saveOrganizationGroups() {
        try {
            JSONObject mdm = adapterData.getJSONObject("mdm");

            JSONArray organizationGroups = mdm.optJSONArray("organizationGroups");
            // A missing array leaves the stored parent group list unchanged.
            if (organizationGroups == null) {
                return;
            }
            WsLog.logVerbose(TAG, "organizationGroups = " + organizationGroups.toString());
            orgGroupStore.setParentGroupList(organizationGroups.toString());
        } catch (JSONException e) {
            WsLog.logWarning(TAG, "Exception in parsing adapter data for org groups", e);
        }
    }
}
