/*
 * Application subclass that sets up the agent library in each app process. onCreate records the
 * user-agent string and, outside isolated processes, registers activity callbacks, loads the Koin
 * module, attaches the client and subscribes to process lifecycle events. initializeApp is reached
 * through requestInitializeApp on the main thread. It installs the SDK context factory, the
 * unified PIN context, the P2P channel manager, the notification channel and the permission
 * checker, and it may start the task scheduler and a device status check. Many getters create
 * their object on first call and cache it in a field, and a static lock, condition and flag let
 * threads block in ensureDataReady until signalDataReady runs.
 */
package com.lanrilor.afw.lib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.delegate.afw.migration.WifiProfileMigrator;
import com.lanrilor.agent.profile.group.google.mdm.AEGlobalProxyProfileGroup;
import com.lanrilor.agent.remoteconfig.RemoteConfigWorker;
import com.lanrilor.agent.ui.activity.BaseOnboardingActivity;
import com.lanrilor.agent.ui.activity.PrivacyNoticeActivity;
import com.lanrilor.agent.ui.activity.ValidateUsernameActivity;
import com.lanrilor.agent.ui.activity.ValidateVIDMGroupIdentifierActivity;
import com.lanrilor.agent.ui.activity.ValidateVIDMLoginCredentialsActivity;
import com.lanrilor.agent.ui.activity.compliance.PolicyComplianceActivity;
import com.lanrilor.bizlib.AWApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.security.CompromiseDetector;

import app.config.ConfigurationManager;
import app.tls.keys.CertificateSql;
import app.agent.command.CommandHandler;
import app.comm.binding.ProfileTablesCommunicationProcessor;
import migration.ui.CrossProfileCallbacks;
import app.concurrency.AgentDevice;
import app.concurrency.CompromiseStatus;
import app.device.compromise.safetynet.SafetyNetManager;
import agent.di.AfwLibraryComponent;
import agent.di.AgentComponent;
import agent.di.AppComponent;
import agent.di.EnrollmentComponent;
import agent.di.ActivityCallbacks;
import app.enrollment.auto.EnrollmentSendTask;
import app.enrollment.chain.ValidateGroupIdentifierHandler;
import app.health.auth.DataStore;
import app.health.auth.GlobalCallbacks;
import app.enrollment.callback.CompletionCallback;
import app.enrollment.callback.EnrollmentCallback;
import app.enrollment.callback.ErrorCallback;
import app.enrollment.callback.MessageCallback;
import app.enrollment.callback.SessionSupplier;
import agent.nativecico.NativeCICOProcessor;
import app.db2.ProfileDbAdapter;
import com.lanrilor.agent.profile.group.google.mdm.AEScepCertificateProfileGroup;
import app.profile.datetime.AeDateTimeProfileGroup;
import app.remoteconfig.RemoteConfigFactory;
import app.scheduler.TaskScheduler;
import app.profile.ProfileCallback;
import app.auth.AgentAuthManager;
import app.auth.expiry.ExpiryMarker;
import app.util.EnrollmentUtils;
import app.util.PersistedIntentUtils;
import app.util.UiUtils;
import app.util.Utils;
import app.activity.worker.AgentActivityWorker;
import keychain.sdk.KeyChainSDKContext;
import app.core.auth.pin.UnifiedPinContext;
import app.auth.channel.TokenChannel;
import app.auth.channel.ChangePinManager;
import app.auth.channel.UnifiedPinInputManager;
import app.auth.channel.UnifiedPinProvider;
import escrow.data.EscrowKeyManager;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import d.a.activation.NotificationHelper;
import app.client.api.ApplicationInfo2;
import app.client.impl.DefaultClient;
import app.crypto.CryptoStore;
import app.core.crypto.keystore.KeystorePasswordManager;
import app.executor.ExecutorProvider;
import app.executor.PriorityExecutor;
import app.koin.KoinModule;
import app.permission.PermissionChecker2;
import app.settings2.TaskQueueManager;
import app.res.strings.DrawableIds;
import app.res.strings.StringResources;
import app.sdk.context.SdkContextHolder;
import app.login.passcode.flow.FlowListener;
import app.context.handlers.HandlerChain;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.p2p.ChannelRegistry2;
import app.p2p.P2PChannel;
import app.p2p.P2PChannelManager;
import app.sdk.settings.ApplicationConfigProvider;
import app.sdk.settings.BundleSettingsFiller;
import app.sdk.settings.SettingFlags;
import app.sdk.settings.SettingsCallback;
import app.util2.IsolationUtils;
import app.util2.Logger2;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Most interface methods return fixed values or forward to mP2PContext or mUnifiedPinContext. As a
 * LifecycleObserver this instance is added to the process lifecycle in registerLifeCycleObserver,
 * and events reach it through AfwApp_LifecycleAdapter.
 */
public class AfwApp extends AWApp implements
        ExpiryMarker,
        ApplicationConfigProvider,
        FlowListener,
        ChannelRegistry2,
        UnifiedPinProvider,
        HasActivityInjector,
        LifecycleObserver {

    public static final String TAG = "AfwApp";

    public static final int OPEN_DB_SUPPORT_FOR_ENC_DB_VERISON = 25;
    public static final String FALSE = "False";
    public static final String TRUE = "True";
    /**
     * System property key read by isTestApp and written by setTestAppRunning; its value is
     * compared case-insensitively with TRUE.
     */
    public static final String ANDROID_AGENT_TEST_RUNNING = "android_agent_test_running";
    /**
     * HUB_PACKAGE_ID and LANRILOR_CONTAINER are the packages checked by hasFinishedStateInflation;
     * if either is installed, the shared-prefs file check is skipped.
     */
    public static final String HUB_PACKAGE_ID = "com.lanrilor.androidagent";
    public static final String LANRILOR_CONTAINER = "com.lanrilor.workspace";
    public static final String WS1_PACKAGE_ID = "com.lanrilor.vmworkspace";

    /**
     * Static, and set only by the ApplicationInfo2 constructor; after the no-argument constructor
     * it stays null, so getClientInfo returns null and getAppWrapperDBAuthority cannot read it.
     */
    public static ApplicationInfo2 sClientInfo;

    /**
     * Created on demand by getP2PContext or assigned in initializeApp; shouldRegisterForSSO reads
     * this field directly, so one of those must have run first.
     */
    public P2PChannelManager mP2PContext;
    public IClient mClient;
    /**
     * Built once in getDevice and reused for every later call.
     */
    public CompromiseStatus mAgentDevice;
    /**
     * Filled on the first getPrioritySerialExecutor call unless setPriorityExecutor stored one
     * earlier.
     */
    public static PriorityExecutor sSerialPriorityExecutor;
    public static ThreadPoolExecutor sThreadPoolPriorityExecutor;
    public PermissionChecker2 mPermissionWrapper;
    /**
     * Assigned only in initializeApp; getEscrowKeyManager and the PIN and token getters all call
     * through it.
     */
    public UnifiedPinProvider mUnifiedPinContext;
    /**
     * Set at the start of onCreate and read through getAppContext, requestInitializeApp and
     * registerLifeCycleObserver.
     */
    public static AfwApp instance;
    /**
     * Written only by onMoveToForeground and onMoveToBackground, which run on process ON_START and
     * ON_STOP.
     */
    public static boolean isHubForeground;
    /**
     * Built in onCreate from the package version name and the device release; it is empty if the
     * package lookup fails.
     */
    public static String sUserAgent;
    /**
     * Returned unchanged by activityInjector(); no method of this class assigns it directly.
     */
    public DispatchingAndroidInjector<Activity> activityInjector;

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public static AppComponent appComponent = new AppComponent() {
        @Override
        public void injectPrivacyNotice(PrivacyNoticeActivity target) {
        }

        @Override
        public void injectUsername(ValidateUsernameActivity target) {
        }

        @Override
        public void injectVidmGroupId(ValidateVIDMGroupIdentifierActivity target) {
        }

        @Override
        public void injectVidmCredentials(ValidateVIDMLoginCredentialsActivity target) {
        }

        @Override
        public void injectOnboardingActivity(BaseOnboardingActivity target) {
        }

        @Override
        public void injectRemoteConfigWorker(RemoteConfigWorker remoteConfigWorker) {
        }

        @Override
        public void injectPolicyCompliance(PolicyComplianceActivity policyComplianceActivity) {

        }

        @Override
        public void injectGroupProxy(AEGlobalProxyProfileGroup target) {

        }

        @Override
        public void injectSessionFeature(EnrollmentSendTask assignApplicationConfiguration) {
        }

        @Override
        public void injectStatusFeature(ValidateGroupIdentifierHandler validateGroupIdentifierTask) {

        }

        @Override
        public void injectGlobalCallbacks(GlobalCallbacks globalCallbacks) {

        }

        @Override
        public void injectComplianceTask(AEScepCertificateProfileGroup injectScepProfileClient) {

        }

        @Override
        public void injectDateTimeProfileGroup(AeDateTimeProfileGroup aeDateTimeProfileGroup) {

        }

        @Override
        public void injectTaskFactory(CertificateSql certificateSql) {

        }

        @Override
        public void injectEventReceiver(RemoteConfigFactory remoteConfigFactory) {
        }

        @Override
        public NativeCICOProcessor getCertificateStore() {
            return null;
        }

        @Override
        public DataStore getDataStore() {
            return null;
        }

        @Override
        public ErrorCallback getSessionManager() {
            return null;
        }

        @Override
        public CompletionCallback getPolicyStore() {
            return null;
        }

        @Override
        public MessageCallback getProfileStore() {
            return null;
        }

        @Override
        public EnrollmentCallback getStatusStore() {
            return null;
        }

        @Override
        public SessionSupplier getGroupStore() {
            return null;
        }

        @Override
        public ProfileTablesCommunicationProcessor getComplianceManager() {
            return null;
        }

        @Override
        public ProfileCallback getMdmFeature() {
            return null;
        }

        @Override
        public CommandHandler getIdentityStore() {
            return null;
        }

        @Override
        public ProfileDbAdapter getSettingsStore() {
            return null;
        }

        @Override
        public WifiProfileMigrator getWifiProfileMigrator() {
            return null;
        }
    };

    /**
     * Held only for getAndroidEnterpriseMigrationComponent; it is null until
     * setAndroidEnterpriseMigrationComponent is called.
     */
    public CrossProfileCallbacks androidEnterpriseMigrationComponent;
    /**
     * Null until buildComponent runs; getAfwLibraryComponent returns whatever is stored here.
     */
    public AfwLibraryComponent afwLibraryComponent;

    /**
     * Shared by ensureDataReady and signalDataReady. A signal is remembered, so a waiter that
     * arrives later returns at once.
     */
    public static final ReentrantLock DATA_READY_LOCK = new ReentrantLock();
    /**
     * Once set by signalDataReady, it is never set back to false in this class, so every later
     * ensureDataReady call passes straight through.
     */
    private static boolean sDataReady = false; // guarded by DATA_READY_LOCK
    public static final Condition DATA_READY_CONDITION = DATA_READY_LOCK.newCondition();

    /**
     * Static flag that activityResumed and activityPaused toggle; isActivityVisible reads it.
     */
    public static boolean activityVisible = false; // Variable to store activity status

    public static AfwApp getAppContext() {
        return instance;
    }

    public static void activityPaused() {
        activityVisible = false;
        // Leaving the foreground also drops any AgentActivityWorker work still pending.
        AgentActivityWorker.cancelPending(); //Cancel Activity Work if any scheduled
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    @Override
    public CryptoStore getKeyManager() {
        return null;
    }

    @VisibleForTesting
    public AfwApp() {
        // Passes a fixed test provider authority to the superclass and leaves sClientInfo
        // unchanged.
        super("com.lanrilor.afw.lib.test.provider");
    }

    public AfwApp(ApplicationInfo2 clientInfo) {
        // Wraps the client info in ClientInfoConfig for the superclass and also keeps it in the
        // static field, so the client info of the last app constructed is what getClientInfo
        // returns.
        super(new ClientInfoConfig(clientInfo));
        sClientInfo = clientInfo;
    }

    @Override
    public EscrowKeyManager getEscrowKeyManager() {
        // Throws NullPointerException until initializeApp has created mUnifiedPinContext.
        return mUnifiedPinContext.getEscrowKeyManager();
    }

    public byte[] getKeystorePasscode() {
        // If you are planning to use this in your application please store the passcode here
        return null;
    }

    public boolean getMagCertificateEnable() {
        return false;
    }

    /*
     * Blocks for up to one minute until signalDataReady() is called,
     * unless the device is already enrolled.
     * */
    public static void ensureDataReady() {
        ConfigurationManager configurationManager = ConfigurationManager.getInstance();
        // Enrolled devices skip the wait entirely, whether or not signalDataReady has been called.
        if (configurationManager.isDeviceEnrolled()) {
            Logger2.info(TAG, "ensureDataReady-> device enrolled, no need to wait");
            return;
        }
        DATA_READY_LOCK.lock();
        try {
            Logger2.info(TAG, "waiting for database to be ready " + Thread.currentThread().getName());
            // The flag is read under the lock, so a signal sent before this call is not missed.
            // await releases the lock while waiting and returns false after one minute with no
            // signal; then only an error is logged and the method returns as though the data were
            // ready.
            if (!sDataReady && !DATA_READY_CONDITION.await(1, TimeUnit.MINUTES)) {
                Logger2.error(TAG, "timeout waiting for database to be ready. Forget to call signalDataReady()?");
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early; the method logs it and returns normally instead of
            // throwing.
            Logger2.warn(TAG, "waitForDatabaseReady interrupted " + Thread.currentThread().getName());
        } finally {
            DATA_READY_LOCK.unlock();
        }
    }

    public String[] getLocationPermissions() {
        // On Android Q and later, background location is added, so the "location" group in
        // getPermissions has two entries there and one on older versions.
        if (UiUtils.isAndroidQOrLater()) {
            return new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
            };
        }
        return new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public static void setInstance(AfwApp instance) {
        AfwApp.instance = instance;
    }

    public static boolean isTestApp() {
        // A missing property defaults to FALSE, so the result is false unless the property was set
        // to "true" in any letter case.
        return TRUE.equalsIgnoreCase(System.getProperty(ANDROID_AGENT_TEST_RUNNING, FALSE));
    }

    @VisibleForTesting
    public static void setTestAppRunning() {
        System.setProperty(ANDROID_AGENT_TEST_RUNNING, TRUE);
    }

    @VisibleForTesting
    public void setClient(DefaultClient client) {
        mClient = client;
    }

    public IClient getClient() {
        // A DefaultClient is created lazily unless setClient supplied one first; every later call
        // returns the same object.
        if (mClient == null) {
            mClient = new DefaultClient();
        }
        return mClient;
    }

    public ApplicationInfo2 getClientInfo() {
        return sClientInfo;
    }

    public CompromiseStatus getDevice() {
        if (mAgentDevice == null) {
            ConfigurationManager config = ConfigurationManager.getInstance();
            // The ConfigurationManager singleton is shared by the AgentDevice and its
            // SafetyNetManager; the app context comes from the static instance.
            mAgentDevice = new AgentDevice(getAppContext(), config, new CompromiseDetector(), new SafetyNetManager(config));
        }
        return mAgentDevice;
    }

    // Any initialization or configuration update should be added here
    public void initializeApp(AfwApp application) {
        KeyChainSDKContext.Factory factory = new KeyChainSDKContext.Factory();
        SdkContextHolder.setFactory(factory);

        mUnifiedPinContext = new UnifiedPinContext(application);

        // Going through getP2PContext keeps a manager that the channel-registry methods may
        // already have created, instead of replacing it.
        mP2PContext = getP2PContext(application);

        NotificationHelper.createChannel(this);

        // Called for its side effect of creating and caching mPermissionWrapper from
        // getPermissions; the return value is dropped.
        getPermissionWrapper();

        // The scheduler is started here only when hasFinishedStateInflation is true.
        if (hasFinishedStateInflation(application)) {
            schedulerSetup();
        }

        // The status check is queued only while the client's application state reports enabled;
        // getDevice builds the device object on first use.
        if (getClient().getApplicationState().isEnabled()) {
            getDevice().queueStatusCheck();
        }
    }

    // With device admin and neither hub nor container installed, the shared prefs file has to exist
    private boolean hasFinishedStateInflation(AfwApp application) {
        // Parsed as (device admin && (!hub & !container)) ? prefs file exists : true. With device
        // admin present, the single & makes both package lookups run. Example: device admin and
        // the hub installed gives true without looking at the file; device admin and neither
        // package installed depends on the file.
        return EnrollmentUtils.hasDeviceAdmin(application) &&
                !Utils.isPackageInstalled(application, HUB_PACKAGE_ID) & !Utils.isPackageInstalled(application, LANRILOR_CONTAINER)
                ? isSharedPrefsFileInflatedPostAFWStepup(application) : true;
    }

    private boolean isSharedPrefsFileInflatedPostAFWStepup(AfwApp application) {
        // The app data directory is the parent of getFilesDir, so for package a.b this checks
        // shared_prefs/a.b_preferences.xml, the file that holds the default shared preferences.
        String prefsFileName = "shared_prefs/" + application.getPackageName() + "_preferences" + ".xml";
        return new File(application.getFilesDir().getParentFile(), prefsFileName).exists();
    }

    public void onStateChange(int userState) {
        switch (userState) {
            // State 1 queues the restore of persisted intents on the TaskQueueManager queue named
            // "IntentProcessor" instead of running it inline; any other state value throws a
            // RuntimeException.
            case 1:
                TaskQueueManager.getInstance().post("IntentProcessor", new Runnable() {
                    @Override
                    public void run() {
                        PersistedIntentUtils.restorePersistedIntents(getAppContext());
                    }
                });
                break;

            default:
                throw new RuntimeException("Unexpected state change");
        }
    }

    @Override
    public Context getAwAppContext() {
        return getApplicationContext();
    }

    public String getNonBrandedAppPackageName() {
        return getPackageName();

    }

    public boolean isFeatureEnabled(String feature) {
        // The feature string is passed to the client as a package name, so a feature counts as
        // enabled when the client allows that package.
        return getClient().isPackageAllowed(feature);
    }

    @Override
    public boolean requiresSDKSettings() {
        return true;
    }

    @Override
    public String getSDKConfigType() {
        return "21";
    }

    @Override
    public int getScheduleSdkFetchTime() {
        return 1800000;
    }

    @Override
    public int getSettingsFetchThresholdTimeInMillis() {
        // 14400000 ms is 4 hours.
        return 14400000;
    }

    @Override
    public void initService(String serviceName) {
        // Each channel method goes through getP2PContext with the application context, so it works
        // even before initializeApp by creating the manager on demand.
        getP2PContext(getApplicationContext()).initService(serviceName);

    }

    @Override
    public void registerChannel(@NonNull String token, P2PChannel channel) {
        getP2PContext(getApplicationContext()).registerChannel(token, channel);

    }

    @Override
    public P2PChannel getChannel(@NonNull String token) {
        return getP2PContext(getApplicationContext()).getChannel(token);

    }

    @Override
    public void unRegisterChannel(@NonNull String token) {
        getP2PContext(getApplicationContext()).unRegisterChannel(token);
    }

    @Override
    public boolean shouldRegisterForSSO() {
        // Reads the field directly instead of calling getP2PContext, so it needs the manager to
        // exist already.
        return mP2PContext.shouldRegisterForSSO();
    }

    /**
     * Synchronized on the app, so concurrent first calls create only one manager; the context
     * argument matters only on the call that creates it.
     */
    public synchronized P2PChannelManager getP2PContext(Context context) {
        if (mP2PContext == null) {
            mP2PContext = new P2PChannelManager(context);
        }
        return mP2PContext;
    }

    @Override
    public int getNightMode() {
        return AppCompatDelegate.MODE_NIGHT_NO;
    }

    @Override
    public String getAppTextEula() {
        return "";
    }

    @Override
    public String getApplicationConfigType() {
        return null;
    }

    @Override
    public String getApplicationConfigVersion() {
        return "1";
    }

    @Override
    public SettingFlags getFlags() {
        return null;
    }

    @Override
    public boolean getIsStandAloneAllowed() {
        return true;
    }

    @Override
    public SettingsCallback getSettingsExtension() {
        return new BundleSettingsFiller();
    }

    @Override
    public byte[] getPassword() {
        // The keystore password string is turned into bytes with the platform default charset.
        return KeystorePasswordManager.getInstance().getPassword(getApplicationContext()).getBytes();
    }

    public void restoreConnectivityAPNAttributes() {
        // no need to implement now
    }

    public boolean isSSOEnabled() {
        return shouldRegisterForSSO();
    }

    public String getOemKitName() {
        return LanriLorDevice.getOem();
    }

    @Override
    public Intent getMainActivityIntent() {
        return null;
    }

    @Override
    public Intent getNotificationActivityIntent() {
        return null;
    }

    @Override
    public int getNotificationIcon() {
        return DrawableIds.ic_notification_grey;
    }

    @Override
    public Intent getMainLauncherIntent() {
        // PackageManager returns null when this package has no launcher activity.
        return getPackageManager().getLaunchIntentForPackage(getPackageName());
    }

    private void schedulerSetup() {
        // Runs on AsyncTask's shared thread pool so that scheduler start-up does not block
        // initializeApp on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Core tasks are started directly only when startScheduler reports false; when it
                // reports true, nothing more happens here.
                if (!TaskScheduler.getInstance().startScheduler()) {
                    TaskScheduler.getInstance().startCoreTasks();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public AgentAuthManager getState() {
        return getClient().getApplicationState();
    }

    public static PriorityExecutor getPrioritySerialExecutor() {
        if (sSerialPriorityExecutor == null) {
            sSerialPriorityExecutor = ExecutorProvider.getSerialExecutor();
        }
        return sSerialPriorityExecutor;
    }

    public static ThreadPoolExecutor getThreadPoolExecutor() {
        if (sThreadPoolPriorityExecutor == null) {
            sThreadPoolPriorityExecutor = ExecutorProvider.getThreadPool();
            // With core-thread timeout allowed, even core threads end after the pool's keep-alive
            // when idle, so an idle pool can fall to zero threads.
            sThreadPoolPriorityExecutor.allowCoreThreadTimeOut(true);
        }
        return sThreadPoolPriorityExecutor;
    }


    @Override
    public List<HandlerChain> getAppExtraSteps(ResultCallback resultListener) {
        // No extra passcode-flow steps: an empty list with capacity zero.
        return new ArrayList<>(0);
    }

    @Override
    public ChangePinManager getUnifiedPinChangePinManager() {
        // This getter and the other token and PIN getters below delegate to mUnifiedPinContext and
        // throw NullPointerException before initializeApp has run.
        return mUnifiedPinContext.getUnifiedPinChangePinManager();
    }

    @Override
    public TokenFactory getTokenFactory() {
        return mUnifiedPinContext.getTokenFactory();
    }

    @Override
    public UnifiedPinInputManager getUnifiedPinInputManager() {
        return mUnifiedPinContext.getUnifiedPinInputManager();
    }

    @Override
    public TokenChannel getTokenChannel() {
        return mUnifiedPinContext.getTokenChannel();
    }

    @Override
    public TokenManager getTokenStorage() {
        return mUnifiedPinContext.getTokenStorage();
    }

    /**
     * Tracks whether the app process is in the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public static void onMoveToForeground() {
        // The process lifecycle sends ON_START when the first activity of the process starts.
        isHubForeground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public static void onMoveToBackground() {
        // ON_STOP reaches here after the last activity stops, following the process lifecycle's
        // short delay.
        isHubForeground = false;
    }

    public boolean isHubRunningForeground() {
        return isHubForeground;
    }

    public PermissionChecker2 getPermissionWrapper() {
        if (mPermissionWrapper == null) {
            // Built once from getPermissions; later calls return the cached checker without
            // rebuilding the groups.
            mPermissionWrapper = PermissionChecker2.initialize(getPermissions());
        }
        return mPermissionWrapper;
    }

    public String getPermissionService(String permission) {
        // Reverse lookup from a permission to its group name. READ_PHONE_STATE gives "phone", and
        // a permission in no group gives an empty string. Each permission sits in only one group,
        // so map order does not change the result.
        for (Map.Entry<String, List<String>> ent : getPermissions().entrySet()) {
            if (ent.getValue().contains(permission)) {
                return ent.getKey();
            }
        }
        return "";
    }

    @NonNull
    public Map<String, List<String>> getPermissions() {
        final List<String> ANDROID_PERMISSIONS_PHONE =
                Arrays.asList(
                        Manifest.permission.READ_PHONE_STATE
                );

        final List<String> ANDROID_PERMISSIONS_STORAGE =
                Arrays.asList(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );

        final List<String> ANDROID_PERMISSIONS_ACCOUNT =
                Arrays.asList(
                        Manifest.permission.GET_ACCOUNTS
                );

        // A new map is built on each call with four groups: phone, location, storage and account.
        Map<String, List<String>> permissions = new ArrayMap<>(4);
        permissions.put("phone", ANDROID_PERMISSIONS_PHONE);
        permissions.put("location", Arrays.asList(getLocationPermissions()));
        permissions.put("storage", ANDROID_PERMISSIONS_STORAGE);
        permissions.put("account", ANDROID_PERMISSIONS_ACCOUNT);

        return permissions;
    }

    /**
     * Returns the authority of the app wrapper database content provider.
     */
    public static String getAppWrapperDBAuthority() {
        // Reads the static sClientInfo, so it needs the ApplicationInfo2 constructor to have run.
        return sClientInfo.getVersionName();
    }

    public boolean isGeofencingSupported() {
        return false;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate so that getAppContext already returns this app while the
        // superclass initializes.
        instance = this;
        super.onCreate();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Produces "Agent/<versionName>/Android/<release>"; if the package lookup fails, it is
            // set to an empty string instead.
            sUserAgent = "Agent/" + packageInfo.versionName + "/Android/" + LanriLorDevice.getReleaseVersion();
        } catch (PackageManager.NameNotFoundException nme) {
            sUserAgent = "";
            Logger2.error(TAG, "exception to create sUserAgent", nme);
        }

        // An isolated process stops after the user agent is set, skipping activity callbacks, Koin
        // loading, client attachment and lifecycle registration.
        if (IsolationUtils.isIsolatedProcess()) {
            Logger2.v(TAG, "onCreate: Isolated Process. Returning.");
            return;
        }

        ActivityCallbacks.register(this);

        KoinModule.load(this);

        // getClient creates a DefaultClient here unless setClient already supplied one.
        getClient().attachApp(this);

        registerLifeCycleObserver();
    }

    public void registerLifeCycleObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Adds the static instance, set in onCreate, as the observer of the whole process
            // lifecycle.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
        }
    }

    /**
     * Checks that the current process is neither isolated nor the session data or direct boot process.
     *
     * @param context context used to resolve the process names
     * @return false for an isolated, session data or direct boot process, true otherwise
     */
    public static boolean isAppProcess(Context context) {
        String sessionDataService = context.getString(StringResources.session_data_process);
        String directBootProcessName = context.getString(StringResources.direct_boot_process);
        boolean isAValidProcess = true;
        boolean isIsolatedProcess = IsolationUtils.isIsolatedProcess();
        if (isIsolatedProcess) {
            Logger2.info(TAG, "process is isolated ");
            isAValidProcess = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // On Android P and later, the name comes from Application.getProcessName; the single |
            // makes both name comparisons run.
            if (sessionDataService.equalsIgnoreCase(processName) | directBootProcessName.equalsIgnoreCase(processName)) {
                isAValidProcess = false;
                Logger2.info(TAG, "process is different " + processName);
            }
        } else {
            // Before P, the own process is found by pid among the running processes. If the
            // manager or the list is null, the process is counted as valid.
            int pid = android.os.Process.myPid();
            ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
                if (appProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : appProcesses) {
                        if (processInfo.pid == pid && (sessionDataService.equalsIgnoreCase(processInfo.processName) | directBootProcessName.equalsIgnoreCase(processInfo.processName))) {
                            isAValidProcess = false;
                            Logger2.info(TAG, "process is different " + processInfo.processName);
                            break;
                        }
                    }
                }
            }
        }
        return isAValidProcess;
    }

    public AgentComponent buildComponent() {
        // The builder result is cast to AfwLibraryComponent and used to inject this app; it is
        // also kept for getAfwLibraryComponent.
        afwLibraryComponent = (AfwLibraryComponent) EnrollmentComponent.builder().create(this);
        afwLibraryComponent.inject(this);
        return afwLibraryComponent;
    }

    public AppComponent getAfwInjectionComponent() {
        return appComponent;
    }

    public AgentComponent getAfwLibraryComponent() {
        return afwLibraryComponent;
    }

    public CrossProfileCallbacks getAndroidEnterpriseMigrationComponent() {
        return androidEnterpriseMigrationComponent;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public void setAndroidEnterpriseMigrationComponent(CrossProfileCallbacks androidEnterpriseMigrationComponent) {
        this.androidEnterpriseMigrationComponent = androidEnterpriseMigrationComponent;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @MainThread
    public void requestInitializeApp() {
        // Initializes with the static instance, which onCreate must already have set.
        initializeApp(instance);
    }

    public static void signalDataReady() {
        // Calling it again only sets the flag once more and signals with no waiters.
        DATA_READY_LOCK.lock();
        try {
            Logger2.info(TAG, "signaling database is ready " + Thread.currentThread().getName());
            // Wakes every thread waiting in ensureDataReady right now; a thread that starts waiting
            // later sees the flag and does not wait.
            sDataReady = true;
            DATA_READY_CONDITION.signalAll();
        } finally {
            DATA_READY_LOCK.unlock();
        }
    }

    public static String getUserAgentString() {
        return sUserAgent;
    }

    @VisibleForTesting
    public static void setPriorityExecutor(PriorityExecutor executor) {
        // Replaces the cached serial executor, so getPrioritySerialExecutor returns it; passing
        // null makes the next call create a new one.
        sSerialPriorityExecutor = executor;
    }
}
