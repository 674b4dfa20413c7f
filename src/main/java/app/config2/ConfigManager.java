package app.config2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import app.greenbox.storage.AppConfigPrefs;
import app.sdk2.SdkManagerWrapper;
import app.sdkinfo.WsLog;
import app.server.config2.ServerConfig;
import app.server.config2.ServerConfigStore;
import app.server.config2.SqlServerConfigStore;

import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.sdk.LanriLorSDKException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ConfigManager checks if there is application configuration provided to Greenbox through an
 * Enterprise Mobility Management (EMM) client like LanriLor Agent or any Android-For-Work
 * configuration capable EMM client.
 *
 * When GB configuration is found, server urls specifically get extracted and saved to device store.
 */
public class ConfigManager {

    /**
     * Full class name is used as the log tag for every message from this manager.
     */
    public static final String TAG = ConfigManager.class.getName();
    public Context context;
    public AppConfigPrefs preferences;
    public AfwConfigReader appConfigReader;
    public GreenboxClient greenboxClient;
    public SdkManagerWrapper sdkManager;
    public ServerConfigStore database;
    /**
     * Static, so it is shared by every instance; the set is created once and keeps listeners
     * added through earlier instances.
     */
    public static Set<ConfigListener> listeners;
    public ServerConfig serverConfig;

    public ConfigManager(Context context) {
        this.context = context;
        if (listeners == null) {
            listeners = new HashSet<>();
        }
    }

    /**
     * @return an instance {@link AppConfigPrefs} for retrieving and persisting AppConfig data
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public AppConfigPrefs getPreferences() {
        if (preferences == null) {
            preferences = new AppConfigPrefs(context);
        }
        return preferences;
    }

    /**
     * @param context Context instance
     * @return an instance {@link AfwConfigReader} for retrieving AppConfig data from AfW MDM SDK
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public AfwConfigReader getAppConfigReader(Context context) {
        // An injected reader wins; otherwise a new reader is built on each call and never cached.
        return appConfigReader == null ? new AfwConfigReader(context) : appConfigReader;
    }

    /**
     * @return an instance {@link GreenboxClient} for accessing Android-SDK APIs
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public GreenboxClient getGreenboxClient() {
        return greenboxClient == null ? GreenboxClient.instance(context) : greenboxClient;
    }

    /**
     * @return an instance {@link SdkManagerWrapper} for accessing ACE APIs
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public SdkManagerWrapper getSdkManager() {
        // An injected wrapper wins; otherwise it is fetched from the client on each call.
        return sdkManager == null ? getGreenboxClient().getGreenclientSdkManager() : sdkManager;
    }

    /**
     * @return an instance {@link ServerConfig} a representation of the Greenbox server configuration
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public ServerConfig getServerConfig() {
        // Reloads from the store on every call and overwrites the field; a new empty config stands
        // in when nothing is stored yet.
        serverConfig = getDatabase().load();
        if (serverConfig == null) {
            serverConfig = new ServerConfig();
        }
        return serverConfig;
    }

    /**
     * @return an instance {@link ServerConfigStore} for retrieving and persisting Greenbox server configurations.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    public ServerConfigStore getDatabase() {
        if (database == null) {
            database = new SqlServerConfigStore(getGreenboxClient().getDatabase());
        }
        return database;
    }

    /**
     * Initialize EMM-SDK and attempt to grab the application config data out of it.
     *
     * @return A key-value MAP containing the application config.
     */
    public final Map<String, String> fetchAppConfig() {
        // Stays empty when the device is not enrolled or the SDK throws, which makes refreshConfig
        // fall back to Android-For-Work.
        Map<String, String> appConfig = Collections.emptyMap();
        SdkManagerWrapper sdkManager = getSdkManager();
        try {
            sdkManager.init();
            if (sdkManager.isEnrolled()) {
                appConfig = sdkManager.getAppConfig();
            }
        } catch (LanriLorSDKException e) {
            WsLog.logWarning(TAG, "There is no ACE configuration provider such as LanriLor Agent.", e);
        }
        return appConfig;
    }

    /**
     * Loads the servers and other configurations if there is data provided from App Config.
     *
     * @param appConfig the configuration key-value map obtained from an EMM SDK.
     */
    public final void applyConfig(Map<String, String> appConfig) {
        // An empty map leaves the stored preferences untouched rather than clearing them.
        if (appConfig.isEmpty()) {
            WsLog.logInfo(TAG, "No app config data found.");
            return;
        }
        // Each key is applied on its own, so a map holding only one of the two keys updates just
        // that preference.
        if (!TextUtils.isEmpty(appConfig.get("AppServiceHost"))) {
            getPreferences().setAppServiceHost(appConfig.get("AppServiceHost"));
            WsLog.logInfo(TAG, "Greenbox Server URL updated");
        }
        if (!TextUtils.isEmpty(appConfig.get("RemoveAccountSignOut"))) {
            getPreferences().setRemoveAccountSignOut(appConfig.get("RemoveAccountSignOut"));
            WsLog.logInfo(TAG, "Remove account settings updated");
        }
    }

    /**
     * Add a listener to be notified when app configuration was applied.
     *
     * @param listener the listener to subscribe for updates.
     */
    public void addListener(ConfigListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Remove a listener added with {@link #addListener(ConfigListener)}.
     *
     * @param listener the listener to unsubscribe from updates.
     */
    public void removeListener(ConfigListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Retrieve the application configurations using the EMM SDK.  If one is not available retrieve the app config
     * using the Android-for-work standard.
     *
     * Once retrieved the application configurations, save the keys and values to the preferences for later use.
     *
     * After the application configurations are saved, look for the server URL and save that to the database for
     * later use.
     *
     * After the database is saved, notify any listeners if there are any listeners registered.
     *
     * @param context corresponds to the {@link Context}.
     */
    public void refreshConfig(Context context) {
        ServerConfig serverConfig = getServerConfig();

        Map<String, String> appConfig = fetchAppConfig();

        // Android-For-Work is asked only when the EMM SDK returned nothing; the two sources are
        // never merged.
        if(appConfig.isEmpty()) {
            WsLog.logDebug(TAG, "App configurations could not be obtained from Anchor app using SDKManager");
            appConfig = getAppConfigReader(context).getAppConfig();
        }

        applyConfig(appConfig);

        String appServiceHost;

        // Listeners are notified only when some config arrived, even if no URL was saved.
        if(!appConfig.isEmpty()){

            // Read back from preferences rather than from the map, so a host stored by an earlier
            // run is saved again here.
            appServiceHost = getPreferences().getAppServiceHost();

            if(!TextUtils.isEmpty(appServiceHost)){
                String serverUrl = buildServerUrl(appServiceHost);
                try {
                    URL greenboxServer = new URL(serverUrl);
                    serverConfig.setGreenboxServer(greenboxServer);
                    // Saved only when the URL parses; a malformed host leaves the stored server
                    // config unchanged.
                    getDatabase().save(serverConfig);
                } catch (MalformedURLException e) {
                    WsLog.logWarning(TAG, "Ignoring invalid GB URL received from app config.  Server URL will not be pre-populated in UI", e);
                }
            }

            if (listeners.size() > 0) {
                for (ConfigListener listener : listeners) {
                    listener.onConfigChanged();
                }
            }
        }
    }

    public final String buildServerUrl(String serverUrl){
        return serverUrl.startsWith("https") ? serverUrl : "https://" + serverUrl;
    }
}
