/*
 * Default IClient that wires the agent to its collaborators, most of them fixed-value or no-op
 * objects. Most getters build a new object on every call. The compliance state, the per-app VPN
 * handler factory and the listener list are instead created on first use and kept in public
 * fields. Enrolment, server and user data come from ConfigurationManager, and the command-handler
 * chain returned depends on registration and enrolment. Intents are mapped to processors by
 * action, and isKnownPackage checks the anchor-app preference and OpenSSL before resetting the SDK
 * context and marking the secure channel unbuilt.
 */
package app.client.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.afw.lib.contract.IClient;
import com.lanrilor.agent.AfwReceiver;
import com.lanrilor.agent.enrollment.afw.data.ManifestItem;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.agent.intent.AwIntent;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.LanriLorEnum;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;

import d.a.activation.manager.ActivationManager;
import app.auth.AgentAuthManager;
import app.client.api.AbstractCertificateManager;
import app.client.api.ManagedAppRegistry;
import app.client.api.NotificationHandler;
import app.client.api.PolicyState;
import app.client.api.ScheduledTaskHandler;
import app.client.api.SecureSessionController;
import app.client.api.SessionController;
import app.client.callback.ResultListener;
import app.comm.binding.BaseCommunicator;
import app.comm.binding.CommunicatorFactory;
import app.comm.binding.NullCommunicator;
import ae.valnotra.MigrationCommandHandler;
import app.command.handler.ChangePasscodeHandler;
import app.command.handler.ClearPasscodeHandler;
import app.command.handler.DeviceQueryHandler;
import app.command.handler.RebootHandler;
import app.command.handler.VpnMappingHandler;
import app.command.handler.WipeHandler;
import app.config.ConfigurationManager;
import app.crypto.CryptoStore;
import app.crypto.openssl.OpenSslCrypto;
import app.device.easclient.EasClientInfo;
import app.device.easclient.EasClientInfoRegistry;
import app.device.easclient.GoogleEasClientInfo;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.enrollment.callback.SessionSupplier;
import app.enrollment.callback.staging.ErrorCodeProvider;
import app.enrollment.callback.staging.StagingListener;
import app.intent.receiver.CheckForCommandIntentProcessor;
import app.intent.receiver.DeviceIntentProcessor;
import app.intent.receiver.ManagedProfileIntentProcessor;
import app.intent.receiver.PackageIntentProcessor;
import app.intent.receiver.WakeLockIntentProcessor;
import app.keyutils.AwKeyUtils;
import app.migration.parse.MigrationFilter;
import app.migration.handler.FailureHandler;
import app.migration.handler.HandlerFactory;
import app.onboarding.DefaultOnboardingManager;
import app.onboarding.OnboardingManager;
import app.profile.AgentProfileManager;
import app.profile.ProfileGroupFactory;
import app.profile.ProfileRepository;
import app.migration.ProfileInstallCallback;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileRegistry;
import app.scheduler.TaskScheduler;
import app.sampler.core.SamplerFactory;
import app.sdk.context.SdkContextHolder;
import app.settings2.BackgroundQueue;
import app.util.HmacManager;
import app.util.SamplerUtility;
import app.util2.Logger2;
import app.vpn.perapp.PerAppHandlerFactory;
import app.vpn.perapp.VpnPerAppHandlerFactory;
import app.wifi.policy.PolicyCallback;
import app.wifi.policy.WifiConfigurer;
import afw.enrollment.manifest.ManifestBuilder;
import d.a.ui.ScreenController;
import sdk.command.handler.CommandHandler;
import sdk.command.handler.ProfileCommandHandler;
import sdk.command.handler.SecureMessageHandler;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultClient implements IClient {
    /**
     * Filled by getClock on its first call and returned afterwards. The field is public, so
     * whatever is assigned here is what getClock hands out.
     */
    public ScreenController complianceState;
    /**
     * Null until the first addListener; showNotification returns early while it is null.
     */
    public List<ResultListener> listeners;
    /**
     * Filled on the first getPerAppHandlerFactory call; an instance assigned beforehand is
     * returned as is.
     */
    public PerAppHandlerFactory perAppHandlerFactory;

    @Override
    public int getCodeForName(String key) {
        // Every key maps to 0.
        return 0;
    }

    @Override
    @Nullable
    public ManifestBuilder getOptionalState() {
        // A new builder on each call. Its deque ignores mode and devicePolicy and holds the same
        // seven items each time, in insertion order.
        return new ManifestBuilder() {
            @Override
            public ArrayDeque<ManifestItem> buildManifestItems(int mode, DevicePolicy devicePolicy) {
                ArrayDeque<ManifestItem> itemArrayDeque = new ArrayDeque<ManifestItem>();
                // The first argument numbers the items 0 to 6 in queue order; the remaining values
                // are fixed per item.
                itemArrayDeque.add(new ManifestItem(0, 8, 2, false, 0, null));
                itemArrayDeque.add(new ManifestItem(1, 1, 2, false, 0, null));
                itemArrayDeque.add(new ManifestItem(2, 4, 2, false, 0, null));
                itemArrayDeque.add(new ManifestItem(3, 9, 1, false, 0, null));
                itemArrayDeque.add(new ManifestItem(4, 3, 1, false, 0, null));
                itemArrayDeque.add(new ManifestItem(5, 12, 1, false, 0, null));
                itemArrayDeque.add(new ManifestItem(6, 7, 1, false, 0, null));
                return itemArrayDeque;
            }
        };
    }

    @Override
    public boolean isCompliant() {
        return false;
    }

    @Override
    public boolean isTaskScheduled(TaskType type) {
        return false;
    }

    @Override
    public void startService() {
    }

    @Override
    public void stopService() {
    }

    @Override
    public boolean updateFlag(boolean value) {
        return false;
    }

    @Override
    public Intent getPendingIntent() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean hasPermission() {
        return false;
    }

    @Override
    public void clearCache() {
    }

    @Override
    public String getVersionName() {
        return "21.03.1.4-SNAPSHOT";
    }

    @Override
    public boolean isPackageAllowed(String packageName) {
        return false;
    }

    @Override
    public Intent createSettingsIntent(Context context) {
        return null;
    }

    @Override
    public Intent createLaunchIntent(Context context) {
        return null;
    }

    @Override
    public void flush() {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isLocked() {
        // true on API 23 (M) and lower, false on anything newer.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? false : true;
    }

    @Override
    public void addListener(ResultListener listener) {
        // The list starts with room for one. The same listener added twice is kept twice and
        // notified twice.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>(1);
        }
        this.listeners.add(listener);
    }

    @Override
    public void clearCache2() {
    }

    @Override
    public void logMessage(String msg) {
    }

    @Override
    public void processMessage(String message) {
    }

    @Override
    public void attachApp(AfwApp app) {
        // Other processes do nothing here. In the app's own process, initialisation comes before
        // the device status check is queued.
        if (AfwApp.isAppProcess(app)) {
            app.initializeApp(app);
            app.getDevice().queueStatusCheck();
        }
    }

    @Override
    public Class<? extends BroadcastReceiver> getReceiverClass() {
        return AfwReceiver.class;
    }

    @Override
    public boolean isEnrolled() {
        ConfigurationManager manager = ConfigurationManager.getInstance();
        // Either flag is enough, so a device that is registered but not yet enrolled counts as
        // enrolled.
        return manager.isDeviceRegistered() || manager.isDeviceEnrolled();
    }

    @Override
    public void syncWithServer() {
        // Nothing is sent; the call only logs.
        Logger2.info("Client", "rolling log flush is not supported.");
    }

    @Override
    public void reset() {
    }

    @Override
    public void handleEvent(Profile profile) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public String getServerUrl() {
        return ConfigurationManager.getInstance().getServerName();
    }

    /**
     * The HTTP status that a GET of the url answers with (the health check of a server); -1 when
     * the server can't be reached.
     */
    @Override
    public int getStatusCode(String url) {
        HttpURLConnection connection = null;
        try {
            // Only http and https URLs give an HttpURLConnection; another scheme fails the cast
            // with a ClassCastException that is not caught. A malformed URL raises
            // MalformedURLException, which is an IOException, and so gives -1.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            // getResponseCode sends the request and returns any status as is, 404 or 500 included;
            // only an IOException turns into -1.
            return connection.getResponseCode();
        } catch (IOException e) {
            Logger2.info("Client", "status check of " + url + " failed: " + e.getMessage());
            return -1;
        } finally {
            if (connection != null) {
                // Runs on both success and failure, so the connection is closed either way.
                connection.disconnect();
            }
        }
    }

    @Override
    public String getUserName() {
        return ConfigurationManager.getInstance().getSetUserName();
    }

    @Override
    public String getDeviceId() {
        return LanriLorDevice.getOem();
    }

    @Override
    public LanriLorEnum.OemId getOemId() {
        return LanriLorDevice.getOemId();
    }

    @Override
    public CryptoStore getCertificateStore() {
        return OpenSslProvider.getInstance();
    }

    @Override
    public String getGroupId() {
        return AwKeyUtils.getEncodedKey(AfwApp.getAppContext());
    }

    @Override
    public boolean isWipeSent() {
        // isWipeSent and setDebug share the static WipeHandler flag, so setDebug(true) makes
        // isWipeSent return true.
        return WipeHandler.getWipeSent();
    }

    @Override
    public void setDebug(boolean isDebug) {
        WipeHandler.setWipeSent(isDebug);
    }

    @Override
    public ProfileRegistry getLogger() {
        // A permissive registry, new on each call: never ready, each setting reads back as its own
        // key, every key is allowed, every target is NONE, and pending profile groups are dropped.
        return new ProfileRegistry() {
            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public String getSetting(String key) {
                return key;
            }

            @Override
            public boolean isAllowed(String key) {
                return true;
            }

            @Override
            public ProfileTarget getTargetFor(String key) {
                return ProfileTarget.NONE;
            }

            @Override
            public void addPendingProfile(ProfileGroup profileGroup) {
            }
        };
    }

    @Override
    public HandlerFactory getAppConfig() {
        // Each input gets a new FailureHandler.
        return input -> new FailureHandler();
    }

    @Override
    public StagingListener getSettings() {
        // This getter and the next three return a new object on every call; none is cached.
        return new NullStagingListener();
    }

    @Override
    public PolicyCallback getSecureStore() {
        // A shared no-op callback rather than a new object.
        return PolicyCallback.NO_OP;
    }

    @Override
    public ScheduledTaskHandler getNetworkMonitor() {
        return new CleanupTaskProvider();
    }

    @Override
    public ErrorCodeProvider getPolicy() {
        return new NullVersionChecker();
    }

    @Override
    public SessionSupplier getSessionSupplier() {
        return new NullDataProvider();
    }

    @Override
    public ProfileGroupFactory getProfileGroupFactory() {
        return new ProfileGroupFactory();
    }

    @Override
    public ProfileInstallCallback getItem(String packageName) {
        // No install callback for any package; callers get null.
        return null;
    }

    @Override
    public boolean isDebug() {
        return HmacManager.getInstance().fetchMasterAndAppHmac();
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public CommunicatorFactory getSampler() {
        return new CommunicatorFactory() {
            @Override
            public BaseCommunicator getCommunicator(Context context, String policyName) {
                // Every context and policy name gets a new NullCommunicator.
                return new NullCommunicator(context);
            }
        };
    }

    @Override
    public ManagedAppRegistry getRequestQueue() {
        return new ManagedAppRegistry() {
            @Override
            public Map<String, EasClientInfoRegistry.Factory> getAppRegistry() {
                // A new map on each call, with every package in GoogleEasClientInfo.PACKAGE_NAMES
                // pointing at the one shared FACTORY. Status changes reported to this registry are
                // dropped.
                Map<String, EasClientInfoRegistry.Factory> factoryMap = new HashMap<String, EasClientInfoRegistry.Factory>(2);
                for (String packageName : GoogleEasClientInfo.PACKAGE_NAMES) {
                    factoryMap.put(packageName, GoogleEasClientInfo.FACTORY);
                }
                return factoryMap;
            }

            @Override
            public void onAppStatusChanged(EasClientInfo easClientInfo, int errorCode) {
            }
        };
    }

    @Override
    public PerAppHandlerFactory getPerAppHandlerFactory() {
        // Created once and reused, so every caller shares the same VpnPerAppHandlerFactory.
        if (this.perAppHandlerFactory == null) {
            this.perAppHandlerFactory = new VpnPerAppHandlerFactory();
        }
        return this.perAppHandlerFactory;
    }

    @Override
    public CommandHandler getPreferences() {
        ConfigurationManager instance = ConfigurationManager.getInstance();
        // The full chain is used when the device is not registered or is enrolled. The short chain
        // is used only when it is registered but not enrolled; for example, registered true and
        // enrolled false takes the short one.
        if (!instance.isDeviceRegistered() || instance.isDeviceEnrolled()) {
            // Handlers are nested. Each one wraps the next, and the innermost MigrationCommandHandler
            // has no successor.
            return new ProfileCommandHandler(AgentProfileManager.getInstance(), ProfileRepository.getInstance(), new ClearPasscodeHandler(new ChangePasscodeHandler(new WipeHandler(new SecureMessageHandler(new VpnMappingHandler(new DeviceQueryHandler(new RebootHandler(new MigrationCommandHandler(null)))), AfwApp.getAppContext())))));
        }
        // Only wipe and secure-message handling here, with SecureMessageHandler as the end of the
        // chain.
        return new ProfileCommandHandler(AgentProfileManager.getInstance(), ProfileRepository.getInstance(), new WipeHandler(new SecureMessageHandler(null, AfwApp.getAppContext())));
    }

    @Override
    public ActivationManager getActivationManager() {
        // Comes from ActivationManager.getInstance with the app context; getOnboardingManager
        // wraps it in a new onboarding manager on each call.
        return ActivationManager.getInstance(AfwApp.getAppContext());
    }

    @Override
    public OnboardingManager getOnboardingManager() {
        return new DefaultOnboardingManager(getActivationManager());
    }

    @Override
    public AbstractCertificateManager getHelper() {
        // The helper, auth state, session controller, policy state and container are all new on
        // each call, so state held in one instance is not seen through the next call.
        return new DefaultCertificateManager();
    }

    @Override
    public AgentAuthManager getApplicationState() {
        return new DefaultApplicationState();
    }

    @Override
    public SecureSessionController getDeviceInfo() {
        return new NullSsoHandler();
    }

    @Override
    public PolicyState getPolicyState() {
        return new NullPolicyChecker();
    }

    @Override
    public Container getContainer() {
        return new NullContainer();
    }

    @Override
    public SamplerFactory getLocationProvider() {
        return new app.sampling.SamplerFactory();
    }

    @Override
    public WifiConfigurer getConfigStore() {
        // All three Wi-Fi getters return a new DefaultEnterpriseManager, and preInstalled is
        // ignored.
        return new DefaultEnterpriseManager();
    }

    @Override
    public WifiConfigurer getConfig(boolean preInstalled) {
        return new DefaultEnterpriseManager();
    }

    @Override
    public WifiConfigurer getWifiConfigurer() {
        return new DefaultEnterpriseManager();
    }

    @Override
    public ScreenController getClock() {
        // Created once and cached in complianceState, so the checkers it holds live as long as
        // this client.
        if (this.complianceState == null) {
            this.complianceState = new DefaultComplianceState();
        }
        return this.complianceState;
    }

    @Override
    public boolean isWorkProfile() {
        return false;
    }

    @Override
    public NotificationHandler getAuthenticator() {
        return new NullNotifier();
    }

    @Override
    public SessionController getStatusReporter() {
        return new NullSessionController();
    }

    @Override
    public void shutdown() {
        // Starts the task scheduler now and sends a generic sample later; nothing is stopped here.
        Logger2.info("Client", "onGoogleAccountRegisterSuccess submitting tasks!");
        TaskScheduler.getInstance().startScheduler();
        // Posted with a delay of 7000 ms, so the sample goes out about 7 seconds after this call,
        // from the background queue.
        BackgroundQueue.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.info("Client", "onGoogleAccountRegisterSuccess() delayed reporting ");
                SamplerUtility.sendGenericSample();
            }
        }, 7000L);
    }

    @Override
    public MigrationFilter getUserSession() {
        // No migration filter; callers get null.
        return null;
    }

    @Override
    public boolean isKnownPackage(String validationKey) {
        boolean result = false;
        // true only when the anchor-app package name is stored in the default shared preferences.
        if (PreferenceManager.getDefaultSharedPreferences(AfwApp.getAppContext()).getString("awSdkEnrolledAnchorAppPkgName", null) != null) {
            result = true;
        }
        Logger2.info("properly inflated shared preferences? " + result);
        try {
            // An OpenSSLLoadException makes the result false even when the preference was found,
            // and the method carries on.
            OpenSslCrypto.getInstance(AfwApp.getAppContext());
            OpenSslCrypto.lazyInstance().saveBooleanPreference(AfwApp.getAppContext(), false);
        } catch (OpenSSLLoadException e) {
            result = false;
        }
        // The verify result is logged but does not change the return value.
        Logger2.info("Did puzzle box seeding succeed?: " + AwKeyUtils.verifyKey(Base64.decode(validationKey, Base64.NO_WRAP), AfwApp.getAppContext()));
        // Reached only if validationKey decodes. Base64.decode throws IllegalArgumentException on
        // malformed text, which skips this reset and the flag write.
        SdkContextHolder.reset();
        // Mark the secure channel as not built yet
        AfwApp.getAppContext().getSharedPreferences("garnet_v21_store", Context.MODE_PRIVATE).edit().putBoolean("isSecureChannelBuilt", false).commit();
        // For example, preference present and OpenSSL loaded gives true, while preference present
        // but OpenSSL failing gives false.
        return result;
    }

    @Override
    public void showNotification(Context context, boolean result, int requestCode, int resultCode) {
        // No listener was ever added, so there is nobody to tell.
        if (this.listeners == null) {
            return;
        }
        for (ResultListener listener : this.listeners) {
            // Every listener gets onResult(true, 0), whatever result, requestCode and resultCode
            // were passed.
            listener.onResult(true, 0);
        }
    }

    @Override
    public AwIntent toAwIntent(final Intent intent) {
        // A null action throws NullPointerException in the string switch; any action not listed
        // maps to IGNORE_CASE.
        switch (intent.getAction()) {
            case "android.intent.action.BOOT_COMPLETED":
            case "android.intent.action.ACTION_SHUTDOWN":
            case "android.intent.action.USER_PRESENT":
                return AwIntent.DEVICE_ACTIONS.init(DeviceIntentProcessor.class);
            // The container's application STATE action and the agent's install and uninstall
            // actions join the platform package broadcasts on PackageIntentProcessor.
            case "android.intent.action.PACKAGE_ADDED":
            case "android.intent.action.PACKAGE_REMOVED":
            case "android.intent.action.PACKAGE_CHANGED":
            case "android.intent.action.PACKAGE_REPLACED":
            case "android.intent.action.PACKAGE_RESTARTED":
            case "com.lanrilor.android.container.application.STATE":
            case "com.lanrilor.afw.agent.INSTALL_APP":
            case "com.lanrilor.afw.agent.UNINSTALL_APP":
                return AwIntent.PACKAGE_STATE_CHANGE.init(PackageIntentProcessor.class);
            case "com.lanrilor.awcm.sync":
                return AwIntent.AWCM_RECEIVE.init(CheckForCommandIntentProcessor.class);
            case "broadcast_receiver_wake_lock_action":
                return AwIntent.WAKE_LOCK_RECEIVER_CASE.init(WakeLockIntentProcessor.class);
            // The agent's and the platform's managed-profile-provisioned actions both go to
            // ManagedProfileIntentProcessor.
            case "com.lanrilor.action.MANAGED_PROFILE_PROVISIONED":
            case "android.app.action.MANAGED_PROFILE_PROVISIONED":
                return AwIntent.AFW_CALLBACK.init(ManagedProfileIntentProcessor.class);
            default:
                return AwIntent.IGNORE_CASE;
        }
    }

    @Override
    public void executeCommand(CommandType type, String message) {
        // The new Throwable puts the caller's stack trace in the log.
        Logger2.verbose("Client", "Wipe triggered by passcode failure. cmd type:" + type.value + " xml:" + message, new Throwable());
        // The type and message are only logged; the check runs with sso_password_failure on a new
        // configurer from getConfigStore.
        getConfigStore().checkAsync("sso_password_failure");
    }
}
