/*
 * Sets up the application and serves as the shared hub for the app's SDK, passcode, branding,
 * beacon and command hooks. The framework first calls initializeApp, which installs a security
 * provider and runs setupComponents. That step builds the static DI components and the Greenbox
 * client, sets up notifications, the user agent and crash reporting, and usually the basic
 * delegates. initialize then runs the refresh work on a background thread and restarts the auth
 * flow when it finishes. Activities share state through public fields such as greenboxClient,
 * authState, passcodeAttemptTracker and currentPasscodeProtectedActivity, so greenboxClient must
 * be set before initialize and before any method that dereferences it.
 */
package com.lanrilor.workspace;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;
import androidx.multidex.MultiDex;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.bizlib.beacon.BeaconResponseStatusCode;
import com.lanrilor.solleno.SSLPinningContext;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.crypto.provider.AWSecurityProvider;
import com.lanrilor.greenclient.AuthState;
import com.lanrilor.greenclient.GreenboxClient;
import com.lanrilor.greenclient.noidm.AuthProviderType;
import com.lanrilor.greenclient.storage.Endpoint;
import com.lanrilor.greenclient.storage.RegistrationState;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.workspace.ui.PasscodeProtectedActivity;
import com.lanrilor.workspace.ui.WorkspaceActivity;
import com.lanrilor.workspace.ui.afw.AFWComplianceActivity;
import com.lanrilor.workspace.ui.passcode.PasscodeAttemptTracker;
import com.lanrilor.workspace.ui.passcode.PasscodeAuthenticateActivity;
import com.lanrilor.workspace.ui.passcode.StartupActivity;
import com.crittercism.app.Crittercism;

import app.util.UiUtils;
import app.util.EnrollmentUtils;
import app.util2.ByteArrayUtils;
import app.util2.ComplianceManager;
import app.branding.BrandingHost;
import app.branding.BrandingManager;
import app.branding.BrandingManagerImpl;
import app.di.AppComponent;
import app.di.AppInjector;
import app.di.AppModule;
import app.di.DaggerAppComponent;
import app.di.MigrationComponent;
import app.di.PinNotifier;
import app.di.WorkspaceClientInfo;
import app.auth.ui.PasscodeControllerSelector;
import app.passcode.lock.PasscodeProtectedDelegate;
import app.passcode.lock.InteractionTracker;
import app.passcode.lock.PasscodeScreen;
import app.passcode.lock.PasscodeLockPresenter;
import app.passcode.lock.PasscodePreferences;
import app.beacon3.BeaconProvider;
import app.beacon3.BeaconEntity;
import app.beacon3.SdkBeaconCallback;
import app.beacon.AfwBeaconEntity;
import app.command.contract.BeaconCallback;
import app.command.sync.CommandSyncContext;
import app.command.sync.CommandSendThread;
import app.command.sync.CommandDefinitionFactory;
import sdk.command.handler.CommandDelegate;
import app.agent.command.CommandFactory;
import app.agent.command.CommandProcessor;
import app.afw.di.AfwInjectionComponent;
import app.config.ConfigurationManager;
import app.sdk.SdkContextWrapper;
import app.sdk.context.KeyMaterial;
import app.sdk.lifecycle.DestroyListener;
import app.login.passcode.SdkDataModelImpl;
import app.greenbox.server.PasscodePolicy2;
import app.greenbox.server.GreenboxRegistrationHandler;
import app.greenbox.storage.GarnetPrefs;
import app.greenbox.storage.EndpointStorage;
import app.security.events.EventListenerRegistrar;
import app.security.EnrollmentChecker;
import app.analytics3.ForegroundTracker;
import app.tenant.TenantCustomizationFetcher;
import app.sdkinfo.WsLog;
import app.resources.StringIds;
import app.notification.NotificationHelper;
import app.ws1.client.Ws1Client;
import app.ws1.branding.BrandStyle;
import app.ws1.branding.DefaultBrandStyle;
import app.enroll.callbacks.CountDownRegistrationCallback;
import app.wipe.WipeHandler;
import app.spinner.SpinnerAnimator;
import app.startup.WorkspaceStartupHandler;
import app.notification2.SdkEventListener;
import app.auth.channel.UnifiedPinInputManager;
import app.sso.SSOUtility;
import app.appwrapper2.SdkDataWiper;
import app.crypto.openssl.OpenSslCrypto;
import d.a.i.net.ServerAddress;
import app.launch2.ActivityLauncher;
import d.a.i.store.CertPinRepository;
import d.a.i.store.DefaultCertPinRepository;

import java.io.File;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Activities reach this object through getApplication. Many methods here are callbacks from the
 * implemented SDK interfaces, and they read the public fields below, which other classes may also
 * write directly.
 */
public class WorkspaceApplication extends AfwApp implements WorkspaceStartupHandler.Initializer, BrandingHost, CommandSyncContext, BeaconProvider, SSLPinningContext, PreferenceErrorListener,
                                                            SdkEventListener, DestroyListener {

    /**
     * API level threshold: below it, isRunningInWorkProfile answers false without checking for
     * device admin.
     */
    public static final int MIN_BUILD_VERSION_FOR_AFW = 21;

    public static final String TAG = WorkspaceApplication.class.getName();

    /**
     * Stays null until setupComponents runs and is returned as-is by getAfwInjectionComponent, so
     * earlier callers get null.
     */
    public static AppComponent appComponent;

    /**
     * Built in setupComponents and also passed to the base class through
     * setAndroidEnterpriseMigrationComponent, so both getters see the same instance.
     */
    public static AppInjector ws1EnterpriseMigrationComponent;

    public String productFlavor;

    /**
     * Set only by setTestingMode and never reset. When it is true, initOpenSSLLib skips loading
     * the native crypto library, and isTesting reads it through the application context.
     */
    public boolean isTestingMode;

    public PasscodeScreen currentPasscodeController;

    /**
     * Written by setCurrentPasscodeProtectedActivity and cleared only by removeCurrentActivity. It
     * is the launch point for the authenticate screen and is handed to the registration callback
     * in registerDevice_Synchronous.
     */
    public PasscodeProtectedActivity currentPasscodeProtectedActivity;

    /**
     * Created in initBasicDelegates. enablePasscodeAuthenticateActivity dereferences it during
     * initialize's background work, so that work depends on initBasicDelegates having run.
     */
    public PasscodeAttemptTracker passcodeAttemptTracker;

    public PasscodeControllerSelector passcodeControllerSelector;

    public SpinnerAnimator spinAnimation;

    public GreenboxClient greenboxClient;

    public InteractionTracker interactionTracker;

    /**
     * Assigned in initialize. Once it is non-null, any later initialize call with a callback
     * completes at once instead of redoing the work.
     */
    public AuthState authState;

    public GreenboxRegistrationHandler lanriLorSdkInitializer;

    public ForegroundTracker foregroundTracker;

    public BeaconProvider beaconContext;

    public String versionName;

    public boolean isManageApps;

    public String greenboxAgent;

    public String ws1ApteligentKey;

    /**
     * Only stores build-time values and passes a WorkspaceClientInfo to the base class. No
     * context-dependent setup happens here; that waits for initializeApp.
     */
    public WorkspaceApplication(String flavor, String versionName, boolean isManageApps, String greenboxAgent, String apteligentKey) {
        super(new WorkspaceClientInfo());
        this.productFlavor = flavor;
        this.versionName = versionName;
        this.isManageApps = isManageApps;
        this.greenboxAgent = greenboxAgent;
        this.ws1ApteligentKey = apteligentKey;
    }

    private void checkSDKPasscodeSettings_Synchronous() {
        /*
        Makes sure a passcode policy is present: either by registering the device or, when the
        registration API is not available, by writing the default passcode policy.
         */
        if (!greenboxClient.getAnchorApps().isManagingApps())
            return;

        if (registrationAPINotAvailableInEndpoint()) {
            // No registration endpoint: fall back to the default passcode policy.
            WsLog.logVerbose(TAG, "Registration API not available. Using default passcode policy");
            writeDefaultPasscodePolicy();
        } else if (isUpgradeToPBE()) {
            registerDevice_Synchronous();
        } else if (isMDMmode() || !hasMasterHMAC()) {
            if (isMDMmode() && isDeviceRegistered()) {
                return;
            }
            if (isDirectEnrollmentPending())
                return;

            WsLog.logInfo(TAG, "Doing device registration");
            registerDevice_Synchronous();
            return;
        }
    }

    private void computeStateAndNotifyListeners() {
        // Runs from onPostExecute after the authorized flag has been reset to false.
        authState.startFlow();
    }

    public static WorkspaceApplication getApplication(Context context) {
        // Throws ClassCastException if the application context is not an instance of this class.
        return (WorkspaceApplication) context.getApplicationContext();
    }

    public static boolean hasMasterHMAC() {

        // A missing storage object and an empty token both make this return false.
        SharedPreferences prefs = SdkContextWrapper.getInstance().getDefaultStorage();
        String mainMasterToken = prefs != null ? prefs.getString("masterHmacToken", "") : "";

        return !TextUtils.isEmpty(mainMasterToken);
    }

    private boolean initFilesExist() {
        // Builds the path of the default SharedPreferences file. For package p it is the data
        // directory (the parent of getFilesDir) plus shared_prefs/p_preferences.xml.
        // setupComponents uses its existence as a sign of earlier initialization inside a work
        // profile.
        String prefsFileName = "shared_prefs/" + getPackageName() + "_preferences.xml";

        File prefsFile = new File(getFilesDir().getParentFile(), prefsFileName);
        return prefsFile.exists();
    }

    private void initOpenSSLLib() {
        if (isTestingMode) {
            return;
        }

        try {
            OpenSslCrypto.getInstance(getApplicationContext());
        } catch (OpenSSLLoadException e) {
            Log.e(TAG, "Unable to load OpenSSL libraries. Can't continue!", e);
            new ActivityLauncher(this).launchActivity(null,null);
        }
    }

    /**
     * Runs on the AsyncTask worker thread started by initialize. AFW compliance registration, the
     * wipe listener and the passcode component toggle always run. The network refreshes and the
     * passcode policy check, which may block on device registration, run only when both
     * isDatabaseUnlocked and isAuthorized hold.
     */
    private void initializeInBackground() {
        AFWComplianceActivity.registerAndNotify(WorkspaceApplication.this, greenboxClient);
        greenboxClient.getGreenboxWipe().setWipeListener(WipeHandler.WIPE_LISTENER);
        enablePasscodeAuthenticateActivity();
        if (isDatabaseUnlocked() && isAuthorized()) {
            updateEndpointUrls();
            updateFeatureToggles();
            updateBranding();
            updateNativeNavigationCustomizations();
            checkSDKPasscodeSettings_Synchronous();
        } else {
            WsLog.logVerbose(TAG, "Not authenticated. Skipping update and upgrade checks.");
        }
    }

    private boolean isAuthorized() {
        return greenboxClient.getAuthState().isReady();
    }

    private boolean isDirectEnrollmentPending() {
        // Configured direct enrollment counts as pending, which suppresses device registration in
        // checkSDKPasscodeSettings_Synchronous.
        return ConfigurationManager.getInstance().isEnrollmentConfigured();
    }

    private boolean isMDMmode() {
        return greenboxClient.getApplicationMode() == AuthProviderType.MDM;
    }

    private boolean isRunningInWorkProfile() {
        if (Build.VERSION.SDK_INT < MIN_BUILD_VERSION_FOR_AFW) {
            return false;
        }

        // On API 21 and later, holding device admin is what counts as running in a work profile.
        return EnrollmentUtils.hasDeviceAdmin(this);
    }

    public static boolean isTesting(Context context) {
        return getApplication(context).isTestingMode;
    }

    private boolean isUpgradeToPBE() {
        return GreenboxClient.instance(AfwApp.getAppContext()).getDatabase().getVersion() < 220;
    }

    private void listenForEvents() {
        // Registers this object as the listener for compliance events from the SDK compliance
        // manager.
        EventListenerRegistrar eventListenerRegistrar = EventListenerRegistrar.getInstance(app.security.sdk.ComplianceManager.getInstance(this),
                this);
        eventListenerRegistrar.register();
    }

    private BrandingManager makeBrandingManager() {
        // The custom branding is read on every call, even when the MDM branch returns first.
        // Selection order: MDM mode gives the SDK branding manager with a brandable logo,
        // otherwise stored custom branding gives BrandStyle, otherwise DefaultBrandStyle is used.
        app.branding2.BrandingManager customBranding = GreenboxClient.instance(this).getCustomBranding();

        if (greenboxClient.getApplicationMode() != null && isMDMmode()) {
            WsLog.logInfo(TAG, "using sdk's default branding manager.");
            return new BrandingManagerImpl(
                    SdkContextWrapper.getInstance().getPreferencesProvider(),
                    new SdkDataModelImpl(getApplicationContext()),
                    getApplicationContext(),
                    isInputLogoBrandable()
            );
        }

        if (customBranding.hasBranding()) {
            WsLog.logInfo(TAG, "using custom branding manager.");
            return new BrandStyle(this, customBranding);
        }

        WsLog.logInfo(TAG, "using ws1 default branding manager.");
        return new DefaultBrandStyle(this);
    }

    private void registerDevice_Synchronous() {
        // The latch starts at one and is owned by CountDownRegistrationCallback. This method
        // blocks until that latch reaches zero.
        final CountDownLatch latch = new CountDownLatch(1);
        greenboxClient.getGreenboxRegister().register(new CountDownRegistrationCallback(TAG, currentPasscodeProtectedActivity, latch));

        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait with only a warning logged, and the method returns as if
            // registration had finished.
            WsLog.logWarning(TAG, "register device interrupted", e);
        }
    }

    private boolean registrationAPINotAvailableInEndpoint() {
        // A null URL for the contained managed device registration endpoint is treated as the
        // registration API being unavailable.
        return (new EndpointStorage(greenboxClient.getDatabase()).getEndpointUrl(Endpoint.CONTAINED_MANAGED_DEVICE_REGISTRATION)) == null;
    }

    /**
     * Clears the Greenbox data, the passcode preferences, and the SSO passcode and last auth time
     * for this package, then calls initialize(null). The null callback skips initialize's early
     * return, so authState is fetched again and the background work always reruns.
     */
    private void reinitialize() {
        if (greenboxClient != null) {
            greenboxClient.clearWS1();
        }
        final PasscodePreferences passcodePreferences = new PasscodePreferences(this);
        passcodePreferences.clearAll();
        SSOUtility.ensureInstance().clearPasscode(getApplicationContext().getPackageName());
        SSOUtility.ensureInstance().clearLastAuthTime(getApplicationContext().getPackageName());
        initialize(null);
    }

    private void setHttpUserAgent() {
        // The user agent combines the agent string given to the constructor with versionName.
        GreenboxClient.instance(getApplicationContext()).setHttpUserAgent(greenboxAgent, getVersionName());
    }

    private void setupComponents() {
        // Order matters here: the DI components first, then compliance, then the Greenbox client,
        // which everything below dereferences. Next come notifications, the user agent, logging
        // and crash reporting, and finally the basic delegates.
        appComponent = DaggerAppComponent.create();

        ws1EnterpriseMigrationComponent = MigrationComponent.builder().setAppModule(new AppModule()).build();
        setAndroidEnterpriseMigrationComponent(ws1EnterpriseMigrationComponent);

        //initiate compliance helper class
        ComplianceManager.initCompliance();
        ComplianceManager.registerComplianceListener();
        //initiate greenboxClient
        greenboxClient = GreenboxClient.instance(getApplicationContext());

        // The channel id must be assigned before setUpNotificationChannel, which builds the
        // channel from it.
        NotificationHelper.channelId = "com.lanrilor.vmworkspace";
        setUpNotificationChannel();

        // The notification listener is only registered in the main app process.
        if (AfwApp.isAppProcess(AfwApp.getAppContext())) {
            greenboxClient.getGreenboxNotification().setListener(new NotificationHelper(getApplicationContext()));
        }

        setHttpUserAgent();

        // Only the "internal" flavor skips setting the log level and initializing Crittercism with
        // the configured key.
        if (!"internal".equals(productFlavor)) {
            WsLog.setLogLevel();
            Crittercism.initialize(getApplicationContext(), ws1ApteligentKey);
        }

        // Inside a work profile the basic delegates are only set up once the agent check passes or the preference files exist.
        if (isRunningInWorkProfile()) {
            EnrollmentChecker enrollmentChecker = new EnrollmentChecker(this);
            // Worked case: in a work profile with no agent installed and no preferences file, the
            // method returns here. foregroundTracker and passcodeAttemptTracker then stay null,
            // and OpenSSL and the event listener are not set up.
            if (!enrollmentChecker.hasAgentInstalled() && !initFilesExist()) {
                return;
            }
        }

        initBasicDelegates();
    }

    private void updateBranding() {
        GreenboxClient greenbox = GreenboxClient.instance(this);
        // Starts a branding fetch, then invalidates the cached custom branding held by the client.
        greenbox.getBrandDataDownloader().fetchBranding();
        greenbox.invalidateCustomBranding();
    }

    /**
     * Update the endpoint urls
     */
    private void updateEndpointUrls() {
        GreenboxClient.instance(this).getGreenboxEndpointsUpdater().update();
    }

    private void updateFeatureToggles() {
        GreenboxClient gbClient = GreenboxClient.instance(this);
        gbClient.getGreenboxFeatureToggles().refresh();
    }

    private void updateNativeNavigationCustomizations() {
        TenantCustomizationFetcher customizationFetcher = new TenantCustomizationFetcher(this);
        customizationFetcher.fetchCustomization();
    }

    public String getVersionName() {
        return this.versionName;
    }

    @Override
    public void attachBaseContext(Context context) {
        // MultiDex.install needs the base context, so it must come after super.attachBaseContext.
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    public void displayPasscodeAuthenticationActivity() {
        // Refreshes which passcode component is enabled, then launches the authenticate screen
        // from the current protected activity. With no current activity, nothing is launched.
        enablePasscodeAuthenticateActivity();
        if (currentPasscodeProtectedActivity != null) {
            Intent intent = new Intent(this, PasscodeAuthenticateActivity.class);
            currentPasscodeProtectedActivity.startActivity(intent);
        }

    }

    /**
     * Switches which passcode component is enabled based on the value of isPasscodeSet() flag.
     */
    public void enablePasscodeAuthenticateActivity() {
        // In each branch, the component being turned on is switched before the other is turned
        // off, so at least one of the two stays enabled throughout.
        if (passcodeAttemptTracker.isPasscodeSet()) {
            PasscodeLockPresenter.showAuthenticate(this, true);
            PasscodeProtectedDelegate.setSsoActivityEnabled(this, false);
        } else {
            PasscodeProtectedDelegate.setSsoActivityEnabled(this, true);
            PasscodeLockPresenter.showAuthenticate(this, false);
        }
    }

    @Override
    public AfwInjectionComponent getAfwInjectionComponent() {
        return appComponent;
    }

    @Override
    public AppInjector getAndroidEnterpriseMigrationComponent() {
        return ws1EnterpriseMigrationComponent;
    }

    public GreenboxRegistrationHandler getLanriLorSdkInitializer() {
        // Fetched lazily from greenboxClient, so it needs that client to be set first.
        if (lanriLorSdkInitializer == null) {
            lanriLorSdkInitializer = greenboxClient.getLanriLorSdkInitializer();
        }
        return lanriLorSdkInitializer;
    }

    @Override
    public byte[] getAppHmac() {
        // Always returns a non-null array: it is empty when the key material is missing, its
        // secret is null, or the secret is all zero bytes, and otherwise it is the SDK secret.
        KeyMaterial keyMaterial = SdkContextWrapper.getInstance().getKeyMaterial();
        if (keyMaterial == null) {
            return new byte[0];
        } else if (keyMaterial.getSecret() == null || ByteArrayUtils.isAllZero(keyMaterial.getSecret())) {
            return new byte[0];
        }
        return keyMaterial.getSecret();
    }

    @Override
    public BeaconCallback getBeaconCallback() {
        // A new callback is made on each call. Only DEVICE_RECORD_INVALID causes action, clearing
        // app data with the BREAK_MDM_COMMAND reason; every other status is ignored.
        return new SdkBeaconCallback() {
            @Override
            public void onBeaconResponse(BeaconResponseStatusCode beaconResponseStatusCode) {
                if(beaconResponseStatusCode == BeaconResponseStatusCode.DEVICE_RECORD_INVALID){
                    WsLog.logVerbose(TAG, "Beacon response is device record invalid. Wiping.");
                    SdkDataWiper sdkDataWiper = new SdkDataWiper(getApplicationContext());
                    sdkDataWiper.clearAppData(ClearReasonCode.BREAK_MDM_COMMAND);
                }
            }
        };
    }

    @Override
    public BeaconEntity getBeaconEntity(@Nullable Map<String, String> requestProperties) {
        // Ignores the request properties and always returns the shared AfwBeaconEntity instance.
        return AfwBeaconEntity.getInstance();
    }

    @Override
    public BrandingManager getBrandingManager() {
        return makeBrandingManager();
    }

    @Override
    public IClient getClient() {
        // Lazily creates a Ws1Client in the base class field and reuses it on later calls.
        if (mClient == null) {
            mClient = new Ws1Client();
        }
        return mClient;
    }

    @Override
    public CommandDefinitionFactory getCommandDefinitionFactory() {
        return CommandFactory.getInstance();
    }

    @Override
    public CommandDelegate getCommandProcessor() {
        // The command processor is created on each call, while the definition factory above is a
        // shared instance.
        return CommandProcessor.create();
    }

    @Override
    public CommandSendThread getCommandSendThread() {
        return new app.agent.command.CommandSendThread();
    }

    public PasscodeScreen getCurrentPasscodeController() {
        return currentPasscodeController;
    }

    /**
     * Get the server URL that this device is registered to. Returns null if no host is stored.
     *
     * @return ServerAddress object of the server that this device is registered to
     */
    @Override
    public ServerAddress getDeviceServiceUri() {
        // A missing storage object or an empty "host" value yields null; otherwise the stored
        // string is parsed with a false flag.
        SharedPreferences prefs = SdkContextWrapper.getInstance().getDefaultStorage();
        String url = prefs != null ? prefs.getString("host", "") : "";

        return !TextUtils.isEmpty(url) ? ServerAddress.parse(url, false) : null;
    }

    public InteractionTracker getInteractionTracker() {
        if (interactionTracker == null) {
            interactionTracker = new InteractionTracker(this);
        }
        return interactionTracker;
    }

    @Override
    public Intent getMainActivityIntent() {
        Intent intent = new Intent(this, WorkspaceActivity.class);
        return intent;
    }

    @Override
    public Intent getMainLauncherIntent() {
        return new Intent(getApplicationContext(), StartupActivity.class);
    }

    @Override
    public Intent getNotificationActivityIntent() {
        Intent intent = new Intent(this, StartupActivity.class);
        return intent;
    }

    public PasscodeAttemptTracker getPasscodeAttemptTracker() {
        return passcodeAttemptTracker;
    }

    public PasscodeControllerSelector getPasscodeControllerSelector() {
        // When no selector has been set, each call returns a new PasscodeControllerSelector
        // without storing it.
        return passcodeControllerSelector == null ? new PasscodeControllerSelector() : passcodeControllerSelector;
    }

    public String getProductFlavor() {
        return this.productFlavor;
    }

    @NonNull
    @Override
    @SuppressLint("RestrictedApi")
    public CertPinRepository getRepository() {
        return new DefaultCertPinRepository();
    }

    public SpinnerAnimator getSpinAnimation() {
        if (spinAnimation == null) {
            spinAnimation = new SpinnerAnimator(getApplicationContext());
        }
        return spinAnimation;
    }

    @Override
    public UnifiedPinInputManager getUnifiedPinInputManager() {
        return new PinNotifier(getApplicationContext());
    }

    /**
     * Pushes the flavor and manage-apps flag to the Greenbox client, registers ForegroundTracker
     * for activity lifecycle callbacks, creates the attempt tracker, loads OpenSSL and registers
     * for compliance events. It needs greenboxClient to be set first.
     */
    public void initBasicDelegates() {

        greenboxClient.setProductFlavor(productFlavor);
        greenboxClient.setManageApps(isManageApps);

        foregroundTracker = new ForegroundTracker(this);
        registerActivityLifecycleCallbacks(foregroundTracker);

        passcodeAttemptTracker = new PasscodeAttemptTracker(this);
        initOpenSSLLib();
        listenForEvents();
    }

    @Override
    public synchronized void initialize(final InitializationCallback callback) {
        if (callback != null) {
            if (authState != null) {
                callback.onComplete();
                return;
            }
        }

        // Fetched on the caller's thread before the task starts, so the pre- and post-execute
        // steps always see a non-null authState.
        authState = greenboxClient.getAuthState();

        // Initialization work runs on a background thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... args) {

                //Notifying the AFW - that state of initialization has changed
                AfwApp.getAppContext().onStateChange(1);
                initializeInBackground();

                return null;
            }

            @Override
            public void onPreExecute() {
                // Runs on the calling thread before doInBackground, so authState is marked
                // authorized for the whole background run and reset in onPostExecute.
                authState.setAuthorized(true);
            }

            @Override
            public void onPostExecute(final Void param){
                authState.setAuthorized(false);
                computeStateAndNotifyListeners();
                if (callback != null) callback.onComplete();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    @Override
    public void initializeApp(AfwApp app) {
        super.initializeApp(app);
        // Position 1 is the most preferred provider slot, and inserting it before setupComponents
        // means any crypto lookups made during setup resolve to AWSecurityProvider first.
        Security.insertProviderAt(new AWSecurityProvider(this), 1);
        setupComponents();
    }

    public boolean isDatabaseUnlocked() {
        // Uses the SDK initializer fetched lazily by getLanriLorSdkInitializer.
        return getLanriLorSdkInitializer().isSdkBusy();
    }

    public boolean isDeviceRegistered() {
        // Any registration state other than Unknown counts as registered.
        return new GarnetPrefs(this).getRegistrationState() != RegistrationState.Unknown;
    }

    @Override
    public boolean isInputLogoBrandable() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroySDK(DestroyPolicy.Event eventType) {
        WsLog.logInfo(TAG, "SDK Destroy " + eventType);
    }

    @Override
    public void onPreferenceError(PreferenceErrorCode code, String... errorMsgs) {
        WsLog.logVerbose(TAG, "Pref error code: " +  code);
        WsLog.logVerbose(TAG, "Pref error message: " + errorMsgs);
        // Only COMPROMISE_STATUS is reported over the network. Each message is followed by ", ",
        // so messages a and b give "a, b, ".
        if(code == PreferenceErrorCode.COMPROMISE_STATUS){
            StringBuilder error = new StringBuilder();
            for(String msg: errorMsgs){
                error.append(msg);
                error.append(", ");
            }
            String errorStr = "SDK COMPROMISE code: "+ PreferenceErrorCode.COMPROMISE_STATUS
                    + " errorMsg: " + error.toString() ;
            GreenboxClient.sendLogViaNetwork(this, TAG, errorStr);
        }
    }

    @Override
    public void onSDKException(PreferenceErrorCode code, String... errorMsgs) {
        // The new Exception is never thrown; it is created only to log the current call stack.
        WsLog.logVerbose(TAG, "SDK error code: " +  code + Log.getStackTraceString(new Exception()));
        WsLog.logVerbose(TAG, "SDK error message: " + errorMsgs);
        if(code == PreferenceErrorCode.COMPROMISE_STATUS){
            StringBuilder error = new StringBuilder();
            for(String msg: errorMsgs){
                error.append(msg);
                error.append(", ");
            }
            String errorStr = "SDK COMPROMISE code: "+ PreferenceErrorCode.COMPROMISE_STATUS
                    + " errorMsg: " + error.toString() ;
            GreenboxClient.sendLogViaNetwork(this, TAG, errorStr);
        }
    }

    @Override
    public void onSecureMessageReceived(String message){
        // Each message is logged and shown through a new NotificationHelper on the channel set up
        // in setupComponents.
        WsLog.logVerbose(TAG, "Received message from AW console: " + message);
        final NotificationHelper notificationHelper = new NotificationHelper(
                getApplicationContext());
        notificationHelper.showNotification(message);
    }

    /**
     * Clears the current PasscodeProtectedActivity if it is the given activity.
     *
     * @param oldActivity the activity that is no longer current
     */
    public void removeCurrentActivity(PasscodeProtectedActivity oldActivity) {
        // Compares by reference, so an activity that leaves after a newer one has registered
        // leaves the newer one in place.
        if (currentPasscodeProtectedActivity == oldActivity) {
            currentPasscodeProtectedActivity = null;
        }
    }

    /**
     * Sets the current PasscodeProtectedActivity that is active. The passcode authentication screen is started
     * from this activity.
     *
     * @param currentPasscodeProtectedActivity the currently active activity
     */
    public void setCurrentPasscodeProtectedActivity(final PasscodeProtectedActivity currentPasscodeProtectedActivity) {
        this.currentPasscodeProtectedActivity = currentPasscodeProtectedActivity;
        // Also caches the activity's passcode controller, which getCurrentPasscodeController
        // returns. A null argument throws here.
        this.currentPasscodeController = currentPasscodeProtectedActivity.getPasscodeController();
    }

    @VisibleForTesting
    public void setGreenboxClient(GreenboxClient greenboxClient) {
        this.greenboxClient = greenboxClient;
    }

    @VisibleForTesting
    public void setPasscodeAttemptTracker(PasscodeAttemptTracker passcodeAttemptTracker) {
        this.passcodeAttemptTracker = passcodeAttemptTracker;
    }

    public void setPasscodeControllerSelector(PasscodeControllerSelector passcodeControllerSelector) {
        this.passcodeControllerSelector = passcodeControllerSelector;
    }

    @VisibleForTesting
    public void setSpinAnimation(SpinnerAnimator spinAnimation) {
        this.spinAnimation = spinAnimation;
    }

    public void setTestingMode() {
        isTestingMode = true;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void setUpNotificationChannel() {
        // Checked at runtime as well as annotated, so older releases skip channel creation. A
        // missing NotificationManager is also skipped.
        if (UiUtils.isAndroidOreoOrLater()) {
            String channelName = getString(StringIds.notifications);
            NotificationChannel notificationChannel = new NotificationChannel(NotificationHelper.channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null)
                manager.createNotificationChannel(notificationChannel);
        }
    }

    public void writeDefaultPasscodePolicy() {
        // Used by checkSDKPasscodeSettings_Synchronous when the registration endpoint is
        // unavailable.
        PasscodePolicy2.applyDefaultPolicy(getApplicationContext());
    }

    @Override
    public void onSSLPinningRequestFailure(String url, @Nullable X509Certificate certificate) {

    }

    @Override
    public void onSSLPinningValidationFailure(String url, @Nullable X509Certificate certificate) {

    }

    /**
     * onComplete is called either synchronously from initialize or after the background work, on
     * the main thread.
     */
    public interface InitializationCallback {
        void onComplete();
    }

    @Override
    public String getRequestorId() {
        return "";
    }
}
