/*
 * Acts as the app's process-wide service registry: one GreenboxClient is kept in a static field
 * and handed out by instance(Context), and most getters build their collaborator on first call and
 * cache it in a public field. Many collaborators share the encrypted configuration database from
 * getDatabase(), and several share one lazily created GarnetPrefs. The auth getters pick an
 * implementation by reading the auth provider type from GarnetPrefs on every call. clearWS1 wipes
 * preferences, secure-channel values, registration flags and the app data directory, then drops
 * the singleton so the next instance() call starts with empty caches.
 */
package com.lanrilor.greenclient;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.preference.PreferenceManager;

import com.lanrilor.UnrecoverableException;
import com.lanrilor.greenclient.features.wipe.GreenboxWipe;
import com.lanrilor.greenclient.noidm.AuthProviderType;
import com.lanrilor.greenclient.storage.Endpoint;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;

import app.sdk.logging.SdkLog;
import app.sso.SSOUtility;
import app.config.ConfigurationManager;
import app.security.AuthStateHolder;
import app.security.DeviceComplianceChecker;
import app.security.EnrollmentChecker;
import app.analytics3.UsageTracker;
import app.security.sdk.ComplianceManager;
import app.auth3.LanrilorOTATokenRetriever;
import app.auth3.AuthRefresher;
import app.auth3.AuthRevoker;
import app.auth3.CatalogAuthRefresher;
import app.auth3.GBTokenManager;
import app.auth3.LocalAuthRevoker;
import app.auth3.TokenAuthenticator;
import app.auth3.TokenFetchCoordinator;
import app.auth3.TokenHolder;
import app.config2.ConfigManager;
import app.branding2.BrandingFetcher;
import app.branding2.BrandingManager;
import app.catalog.CatalogDownloader;
import app.catalog.CatalogUrlBuilder;
import app.install.AsyncProfileInstaller;
import app.discovery.AutoDiscovery;
import app.greenbox.GreenboxNotificationManager;
import app.auth2.OAuthClient;
import app.auth2.RefreshTokenClient;
import app.auth2.TokenRevoker;
import app.device.registration.DeviceRegistrar;
import app.greenbox.server.EndpointUpdater;
import app.greenbox.server.AuthUriChecker;
import app.greenbox.server.GreenboxRegistrationHandler;
import app.greenbox.server.ServerVersionLoader;
import app.toggles.GreenboxToggles;
import app.sdkinfo.WsLog;
import app.server.config2.SqlServerConfigStore;
import greenbox.auth.cookie.AuthCookieManager;
import greenbox.auth.cookie.CacheRefresher;
import app.sdk2.SdkManagerWrapper;
import app.util4.FileDeleter;
import app.greenbox.storage.DatabaseKeyManager;
import app.greenbox.storage.EndpointStorage;
import app.greenbox.storage.EndpointStore;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.NativeNavigationPreferences;
import app.greenbox.storage.PlainDatabase;
import app.greenbox.storage.SecureDatabase;
import app.greenbox.storage.UserInfoPreferences;
import app.auth.channel.UnifiedPinProvider;

public class GreenboxClient {
    public static final String CATALOG_DATABASE_NAME = "catalog";

    /**
     * Passed as the schema version to the PlainDatabase constructor in getUnencryptedDatabase; the
     * next constant plays the same role for SecureDatabase in getDatabase.
     */
    public static final int CATALOG_DATABASE_VERSION = 220;
    public static final int CONFIGURATION_DATABASE_VERSION = 330;


    @VisibleForTesting
    public static final String CONFIGURATION_DATABASE_NAME = "config.db";

    public static final String INTERNAL_FLAVOR_NAME = "internal";
    public static final String TAG = "GreenboxClient";
    /**
     * Null until setProductFlavor is called, and isInternalBuild is false while it is null.
     */
    public String productFlavor;

    public Context context;
    public AuthCookieManager workspaceCookieManager;
    public GarnetPrefs garnetSharedPreferences;
    public boolean isManageApps;
    /**
     * Null until setHttpUserAgent runs, and updateNativeNavInUserAgent needs it to be set and to
     * end with a closing parenthesis.
     */
    public String httpUserAgent;

    public GreenboxRegistrationHandler lanriLorSdkInitializer;

    public AuthState authState;

    public TokenAuthenticator otaAuth;
    public EnrollmentChecker anchorApps;
    public GreenboxWipe greenboxWipe;
    public GreenboxToggles greenboxFeatureToggles;
    public BrandingManager brand;
    public DeviceRegistrar greenboxRegister;
    public ServerVersionLoader adapterInfo;
    public CatalogDownloader catalogDownloader;
    public OAuthClient oAuthActivator;
    public BrandingFetcher brandDataDownloader;
    public ComplianceManager androidForWorkLibrary;
    public EndpointUpdater greenboxEndpointsUpdater;
    public SSOUtility ssoUtility;
    /**
     * Set by instance(Context) and injectMockInstance, and cleared by clearWS1 so the next
     * instance() call builds a fresh client.
     */
    public static GreenboxClient instance;
    public CacheRefresher cacheRefresher;
    public GreenboxNotificationManager greenboxNotification;

    public ConfigurationManager configurationManager;

    public SecureDatabase database;
    public PlainDatabase unencryptedDatabase;
    public UnifiedPinProvider unifiedPinContext;

    public DatabaseKeyManager greenboxDatabaseKey;
    public SdkManagerWrapper greenclientSdkManager;
    public ConfigManager appConfigurationReceiver;
    public UsageTracker usageTracker;
    public DeviceComplianceChecker deviceInfo;

    public GreenboxClient(Context context) {
        // The object lives in a static field, so it keeps the application context rather than
        // whatever context the caller passed.
        this.context = context.getApplicationContext();
    }

    /**
     * Builds the MDM token authenticator once. It reads the AUTH_TOKENS endpoint URL from the
     * configuration database and puts its string form in a TokenHolder. That holder and the same
     * database go to GBTokenManager, which a TokenFetchCoordinator pairs with a
     * LanrilorOTATokenRetriever. Only getAuthorization reaches this, and only in MDM mode.
     */
    private TokenAuthenticator getOtaAuth() {
        if (otaAuth == null) {
            final SecureDatabase greenboxDatabase = getDatabase();
            final Endpoint endpoint = Endpoint.AUTH_TOKENS;
            final EndpointStore endpointDatabase = new EndpointStorage(greenboxDatabase);
            TokenHolder atHolder = new TokenHolder();
            atHolder.setToken(endpointDatabase.getEndpointUrl(endpoint).toExternalForm());
            GBTokenManager authenticator = new GBTokenManager(context, atHolder, greenboxDatabase);
            LanrilorOTATokenRetriever tokenRetriever = new LanrilorOTATokenRetriever();
            otaAuth = new TokenFetchCoordinator(tokenRetriever, authenticator);
        }
        return otaAuth;
    }
    /**
     * For injecting mock instances.
     *
     * @param client client
     */
    public static void injectMockInstance(GreenboxClient client) {
        GreenboxClient.instance = client;
    }

    /**
     * Only the first call creates the client. Later calls return the cached object and ignore
     * their context argument, including for the UnifiedPinProvider capture below.
     */
    public static GreenboxClient instance(Context context) {
        if (instance == null) {
            instance = new GreenboxClient(context.getApplicationContext());
            // The check uses the caller's own context, not its application context, so a context
            // that implements UnifiedPinProvider is captured. If that never happens,
            // getUnifiedPinContext and getDatabaseKey throw.
            if (context instanceof UnifiedPinProvider) {
                instance.unifiedPinContext = (UnifiedPinProvider) context;
            }
        }
        return instance;
    }

    /**
     * Uses fresh GarnetPrefs objects instead of the cached garnetSharedPreferences field. It
     * clears four stores, including the default SharedPreferences.
     */
    private void clearGarnetStorage(){
        GarnetPrefs preferences = new GarnetPrefs(context);
        preferences.resetPreferences();

        NativeNavigationPreferences nativeNavigationPreferences = new NativeNavigationPreferences(context);
        nativeNavigationPreferences.clearAll();

        UserInfoPreferences userInfoPreferences = new UserInfoPreferences(context);
        userInfoPreferences.clearAll();

        SharedPreferences preferenceManager = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the cleared preferences reach disk before clearWS1
        // goes on to delete the data directory.
        preferenceManager.edit().clear().commit();
    }

    public boolean doesDBExists() {
        return  context.getDatabasePath(CONFIGURATION_DATABASE_NAME).exists();
    }

    /**
     * Overwrites the stored access token, identity certificate, identity key and server
     * certificate with empty strings, and sets the security level to NONE, through the shared
     * ConfigurationManager.
     */
    private void clearSecureChannelInfo(){
        getConfigurationManager().setAccessToken("");
        getConfigurationManager().hasCapability("");
        getConfigurationManager().supportsSecurityLevel(SecurityLevel.NONE);
        getConfigurationManager().saveString("identity_cert", "");
        getConfigurationManager().saveString("identity_pk", "");
        getConfigurationManager().saveString("server_cert", "");
    }

    /**
     * The preference and ConfigurationManager resets run before the directory delete. The
     * ConfigurationManager comes from its own getInstance and is not inside the deleted files.
     * Anyone still holding this client keeps its cached fields, such as the open database. Only
     * callers that go through instance() get a new client.
     */
    public void clearWS1() {
        clearGarnetStorage();
        clearSecureChannelInfo();
        resetRegistrationStateInConfigurationManager();
        // Delete the whole app data directory.
        FileDeleter.delete(context.getFilesDir().getParentFile());
        WsLog.logInfo(TAG, "DB Wiped");
        instance = null;
    }

    /**
     * Not cached here. Each call asks AuthStateHolder.getInstance with the current configuration
     * database.
     */
    public AuthStateHolder getAuthState() {
        return AuthStateHolder.getInstance(context, getDatabase());
    }

    public AuthCookieManager getWorkspaceCookieManager() {
        if (workspaceCookieManager == null) {
            workspaceCookieManager = new AuthCookieManager(context, getDatabase());
        }
        return workspaceCookieManager;
    }


    public DeviceComplianceChecker getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new DeviceComplianceChecker(context);
        }
        return deviceInfo;
    }

    public GreenboxRegistrationHandler getLanriLorSdkInitializer() {
        if (lanriLorSdkInitializer == null) {
            lanriLorSdkInitializer = new GreenboxRegistrationHandler(context);
        }
        return lanriLorSdkInitializer;
    }

    @VisibleForTesting
    public void setLanriLorSdkInitializer(GreenboxRegistrationHandler sdkInitializer) {
        this.lanriLorSdkInitializer = sdkInitializer;
    }

    public String getHttpUserAgent() {
        return httpUserAgent;
    }


    public EnrollmentChecker getAnchorApps() {
        if (anchorApps == null) {
            anchorApps = new EnrollmentChecker(context);
        }
        return anchorApps;
    }

    public GreenboxWipe getGreenboxWipe() {
        if (greenboxWipe == null) {
            greenboxWipe = new GreenboxWipe(context);
        }
        return greenboxWipe;
    }


    public GreenboxToggles getGreenboxFeatureToggles() {
        if (greenboxFeatureToggles == null) {
            greenboxFeatureToggles = new GreenboxToggles(context);
        }
        return greenboxFeatureToggles;
    }

    public BrandingManager getCustomBranding() {
        if (brand == null) {
            brand = new BrandingManager(context);
        }
        return brand;
    }

    /**
     * Dropping the cached manager makes the next getCustomBranding call build a new
     * BrandingManager.
     */
    public void invalidateCustomBranding() {
        brand = null;
    }

    public ServerVersionLoader getAdapterInfo() {
        if (adapterInfo == null) {
            adapterInfo = new ServerVersionLoader(context, getDatabase());
        }
        return adapterInfo;
    }

    public DeviceRegistrar getGreenboxRegister() {
        if (greenboxRegister == null) {
            greenboxRegister = DeviceRegistrar.getInstance(context);
        }
        return greenboxRegister;
    }

    public CatalogDownloader getCatalogDownloader() {
        if (catalogDownloader == null) {
            // The catalog downloader is the only collaborator here that gets both the unencrypted
            // catalog database and the encrypted configuration database.
            catalogDownloader = new CatalogDownloader(getUnencryptedDatabase(), getDatabase(), context);
        }
        return catalogDownloader;
    }

    /**
     * Unlike most getters, this one and the next three return a new object on every call.
     */
    public CatalogUrlBuilder getCatalogUrlBuilder() {
        return new CatalogUrlBuilder(context);
    }

    public OAuthClient getAuthActivator() {
        if (oAuthActivator == null) {
            oAuthActivator = new OAuthClient(context, getDatabase());
        }
        return oAuthActivator;
    }

    public app.auth2.DeviceRegistrar getAuthorizationUrlBuilder() {
        return new app.auth2.DeviceRegistrar(context, getDatabase());
    }

    public AutoDiscovery getAutoDiscoveryConnect() {
        return new AutoDiscovery(context);
    }

    public AuthUriChecker getGreenboxConnect() {
        return new AuthUriChecker(context, getDatabase());
    }

    /**
     * The mode is read again on every call and nothing is cached, so a changed auth provider type
     * takes effect on the next call. MDM mode gets CatalogAuthRefresher, and every other mode gets
     * RefreshTokenClient.
     */
    public AuthRefresher getAuthRefresher() {
        if (getApplicationMode() == AuthProviderType.MDM) {
            return new CatalogAuthRefresher(context, getDatabase());
        }
        return new RefreshTokenClient(context, getDatabase());
    }

    /**
     * Uses the same per-call mode choice as getAuthRefresher. MDM gets LocalAuthRevoker, and any
     * other mode gets TokenRevoker.
     */
    public AuthRevoker getAuthRevoker() {
        if (getApplicationMode() == AuthProviderType.MDM) {
            return new LocalAuthRevoker(context, getDatabase());
        }
        return new TokenRevoker(context, getDatabase());
    }

    /**
     * Creates the shared GarnetPrefs on first use. getRegistrationState, restoreRegistrationState,
     * backUpRegistrationState and isSDKKeyDestroyEnabled reuse it.
     */
    public AuthProviderType getApplicationMode() {
        if (garnetSharedPreferences == null) {
            garnetSharedPreferences = new GarnetPrefs(context);
        }
        return garnetSharedPreferences.getAuthProviderType();
    }

    /**
     * Returns null in every mode except MDM, so callers must handle a null authenticator.
     */
    public TokenAuthenticator getAuthorization() {
        if (getApplicationMode() == AuthProviderType.MDM) {
            return getOtaAuth();
        } else {
            return null;
        }
    }

    public BrandingFetcher getBrandDataDownloader() {
        if (brandDataDownloader == null) {
            brandDataDownloader = new BrandingFetcher(getDatabase(), context);
        }
        return brandDataDownloader;
    }

    public ComplianceManager getAndroidForWorkLibrary() {
        if (androidForWorkLibrary == null) {
            androidForWorkLibrary = ComplianceManager.getInstance(context);
        }
        return androidForWorkLibrary;
    }

    public EndpointUpdater getGreenboxEndpointsUpdater() {
        if (greenboxEndpointsUpdater == null) {
            final EndpointStorage endPointStorage = new EndpointStorage(getDatabase());
            final SqlServerConfigStore sqlServerConfigStore = new SqlServerConfigStore(getDatabase());
            greenboxEndpointsUpdater = new EndpointUpdater(context, sqlServerConfigStore, endPointStorage);
        }
        return greenboxEndpointsUpdater;
    }

    public SSOUtility getSSOUtility() {
        if (ssoUtility == null) {
            ssoUtility = SSOUtility.getInstance(context);
        }
        return ssoUtility;
    }

    public GreenboxNotificationManager getGreenboxNotification() {
        if (greenboxNotification == null) {
            greenboxNotification = new GreenboxNotificationManager(context);
        }
        return greenboxNotification;
    }

    public CacheRefresher getCacheRefresher() {
        if (cacheRefresher == null) {
            cacheRefresher = new CacheRefresher(context);
        }
        return cacheRefresher;
    }

    public RegistrationState getRegistrationState() {
        if (garnetSharedPreferences == null) {
            garnetSharedPreferences = new GarnetPrefs(context);
        }
        return garnetSharedPreferences.getRegistrationState();
    }

    /**
     * Mirror of backUpRegistrationState: it copies the enrolled and registered flags saved in
     * GarnetPrefs back into ConfigurationManager.
     */
    public void restoreRegistrationState() {
        // Restore the enrolled and registered flags from the garnet preferences.
        if (garnetSharedPreferences == null) {
            garnetSharedPreferences = new GarnetPrefs(context);
        }

        getConfigurationManager().setDeviceEnrolled(garnetSharedPreferences.isConfDeviceEnrolled());
        getConfigurationManager().setDeviceRegistered(garnetSharedPreferences.isConfDeviceWs1Registered());
    }

    /**
     * Saves the ConfigurationManager enrolled and registered flags into GarnetPrefs so that
     * restoreRegistrationState can put them back later.
     */
    public void backUpRegistrationState(){
        if (garnetSharedPreferences == null) {
            garnetSharedPreferences = new GarnetPrefs(context);
        }

        garnetSharedPreferences.setConfDeviceEnrolled(getConfigurationManager().isDeviceEnrolled());
        garnetSharedPreferences.setConfDeviceWs1Registered(getConfigurationManager().isDeviceRegistered());
    }

    public void resetRegistrationStateInConfigurationManager() {
        getConfigurationManager().setDeviceEnrolled(false);
        getConfigurationManager().setDeviceRegistered(false);
    }

    /**
     * Enrollment here means the ComplianceManager reports that it is running, not the enrolled
     * flag kept in ConfigurationManager.
     */
    public boolean isEnrolled() {
        return getAndroidForWorkLibrary().isRunning();
    }

    /**
     * Return the config database being used.
     *
     * @return the configuration database for this app
     */
    public SecureDatabase getDatabase() {
        // Created once and shared by most collaborators. setDatabase replaces it for later callers
        // only, and objects already built keep the old instance.
        if(database == null) {
            database = new SecureDatabase(context, CONFIGURATION_DATABASE_NAME, CONFIGURATION_DATABASE_VERSION);
        }
        return database;
    }

    /**
     * Return the catalog database being used.
     *
     * @return the catalog database
     */
    public PlainDatabase getUnencryptedDatabase() {
        if(unencryptedDatabase == null) {
            unencryptedDatabase = new PlainDatabase(context, CATALOG_DATABASE_NAME, CATALOG_DATABASE_VERSION);
        }
        return unencryptedDatabase;
    }

    public void setDatabase(SecureDatabase database) {
        this.database = database;
    }

    public UnifiedPinProvider getUnifiedPinContext() {
        if(unifiedPinContext == null) {
            // Reached when instance() was first called with a context that does not implement
            // UnifiedPinProvider and the field was never set otherwise.
            throw new UnrecoverableException("Either the Context given to the initializer but implement UnifiedPinContext or it must" +
                    "be set with setUnifiedPinContext(upc)");
        }
        return unifiedPinContext;
    }

    public DatabaseKeyManager getDatabaseKey() {
        if(greenboxDatabaseKey == null) {
            // Needs the UnifiedPinProvider, so it fails with the same UnrecoverableException when
            // that provider is absent.
            greenboxDatabaseKey = new DatabaseKeyManager(context, getUnifiedPinContext());
        }
        return greenboxDatabaseKey;
    }

    public SdkManagerWrapper getGreenclientSdkManager() {
        if(greenclientSdkManager == null) {
            greenclientSdkManager = new SdkManagerWrapper(context);
        }
        return greenclientSdkManager;
    }

    public ConfigManager getAppConfigurationReceiver() {
        if(appConfigurationReceiver == null) {
            appConfigurationReceiver = new ConfigManager(context);
        }
        return appConfigurationReceiver;
    }


    /**
     * Example: flavor "Flavor", package "com.example.app", version "5.2.1-beta" and release "13"
     * give "Flavor (com.example.app; build: 5.2.1; Android: 13)". When docked, ";docked=true" goes
     * just before the closing parenthesis.
     */
    public void setHttpUserAgent(String buildFlavor, String buildVersion) {
        httpUserAgent = buildFlavor + " (";
        httpUserAgent+=context.getPackageName() + "; ";
        httpUserAgent+="build: " + simplifiedVersionName(buildVersion) + "; ";
        httpUserAgent+="Android: " + Build.VERSION.RELEASE;
        if (isDocked()) {
            httpUserAgent += ";docked=true";
        }
        // The parenthesis must come last, because updateNativeNavInUserAgent replaces the final
        // character of the string.
        httpUserAgent+=")";
        updateNativeNavInUserAgent();
    }

    public boolean isSDKKeyDestroyEnabled() {
        if (garnetSharedPreferences == null) {
            garnetSharedPreferences = new GarnetPrefs(context);
        }

        return garnetSharedPreferences.isEnableSdkKeyDestroy();
    }

    /**
     * Cuts at the first dash, so "5.2.1-beta" becomes "5.2.1". With no dash, or a dash at index 0
     * as in "-x", the string comes back unchanged. A null argument throws.
     */
    private String simplifiedVersionName(String s) {
        int dashIndex = s.indexOf('-');
        if(dashIndex <= 0){
            return s;
        } else {
            return s.substring(0, dashIndex);
        }
    }
    /**
     * Reads the static SEM_DESKTOP_MODE_ENABLED field and the instance field semDesktopModeEnabled
     * of the current Configuration by reflection, and reports docked when the two values are
     * equal. If either field is absent or unreadable, the exception is caught and the result is
     * false.
     */
    private boolean isDocked() {
        Configuration config = context.getResources().getConfiguration();
        try {
            Class<?> configClass = config.getClass();
            // For a static field, getInt ignores its object argument, so passing configClass here
            // works only because that field is static.
            return configClass.getField("SEM_DESKTOP_MODE_ENABLED").getInt(configClass) ==
                    configClass.getField("semDesktopModeEnabled").getInt(config);
        } catch(Exception ignored) {
            return false;
        }
    }

    public UsageTracker getUsageTracker() {
        if(usageTracker == null) {
            // The internal-build flag is fixed when the tracker is first created, so
            // setProductFlavor must run before the first getUsageTracker call for the flag to
            // count.
            usageTracker = new UsageTracker(context, isInternalBuild());
        }
        return usageTracker;
    }

    public AsyncProfileInstaller getUserCredentialsAuthenticator() {
        return new AsyncProfileInstaller(context);
    }

    public ConfigurationManager getConfigurationManager() {
        if( configurationManager == null ) {
            // Caches the ConfigurationManager singleton. setConfigurationManager can swap it for
            // tests, and getConfigurationManager then keeps the swapped object.
            configurationManager = ConfigurationManager.getInstance();
        }
        return configurationManager;
    }

    @VisibleForTesting
    public void setConfigurationManager( ConfigurationManager configurationManager ) {
        this.configurationManager = configurationManager;
    }

    @VisibleForTesting
    public void setDeviceInfo( DeviceComplianceChecker deviceInfo ) {
        this.deviceInfo = deviceInfo;
    }

    public void setProductFlavor(String productFlavor) {
        this.productFlavor = productFlavor;
        // WsLog.setLogLevel() is called only for non-internal flavors. The internal flavor keeps
        // whatever log level is already set.
        if(!isInternalBuild()) {
            WsLog.setLogLevel();
        }
    }

    public boolean isInternalBuild() {
        return INTERNAL_FLAVOR_NAME.equals(productFlavor);
    }

    public boolean isLocalDataWiped() {
       // The inverse of doesDBExists: the data counts as wiped when the configuration database
       // file is gone, which clearWS1 causes by deleting the data root.
       return !context.getDatabasePath(CONFIGURATION_DATABASE_NAME).exists();
    }

    public boolean isManageApps() {
        return isManageApps;
    }
    public void setManageApps(boolean isManageApps) {
        this.isManageApps = isManageApps;
    }

    /**
     * Reads a fresh NativeNavigationPreferences on each call, so the latest stored setting
     * decides.
     */
    private boolean isNativeNavigationEnabled () {
        NativeNavigationPreferences nativeNavigationPreferences = new NativeNavigationPreferences(context);
        return nativeNavigationPreferences.isNativeNavigationEnabled();
    }
    /**
     * Example: "...Android: 13)" becomes "...Android: 13;nativenav)". The method does not look for
     * an existing marker, so each call made while native navigation is enabled appends one more.
     */
    public void updateNativeNavInUserAgent() {
        if(isNativeNavigationEnabled()) {
            httpUserAgent = (httpUserAgent.substring(0, httpUserAgent.length() - 1)) +
                    ";nativenav)";
            WsLog.logVerbose(TAG, "Useragent updated to include nativenav");
        }
    }

    /**
     * Static and independent of the singleton. It sets the SdkLog level to DEBUG, logs the
     * message, then asks the SDK to upload application logs. The level stays at DEBUG afterwards.
     */
    public static void sendLogViaNetwork(Context context, String tag, String message){
        SdkLog.getInstance(context);
        SdkLog.setLogLevel(Log.DEBUG);
        SdkLog.logInfo(tag, message);
        try {
            SDKManager.init(context).uploadApplicationLogs();
        } catch (LanriLorSDKException e) {
            e.printStackTrace();
        }
    }


}
