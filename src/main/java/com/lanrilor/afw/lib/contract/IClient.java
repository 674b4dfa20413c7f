package com.lanrilor.afw.lib.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;

import app.imagedownloader.ApplicationHub;
import app.wifi.galrezo.GoogleApplicationManager;
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator;
import com.lanrilor.agent.enterprise.container.Container;
import com.lanrilor.agent.intent.AwIntent;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.compliance.AWComplianceHelper;
import com.lanrilor.core.LanriLorEnum;

import afw.enrollment.manifest.AFWEnrollmentManifest;
import afw.enrollment.manifest.ManifestBuilder;
import app.auth.AgentAuthManager;
import app.client.api.AbstractCertificateManager;
import app.client.api.ManagedAppRegistry;
import app.client.api.NotificationHandler;
import app.client.api.PolicyState;
import app.client.api.ScheduledTaskHandler;
import app.client.api.SecureSessionController;
import app.client.api.SessionController;
import app.client.callback.ResultListener;
import app.comm.binding.CommunicatorFactory;
import app.config.ConfigurationManager;
import app.crypto.CryptoStore;
import app.enrollment.callback.SessionSupplier;
import app.enrollment.callback.staging.ErrorCodeProvider;
import app.enrollment.callback.staging.StagingListener;
import app.migration.ProfileInstallCallback;
import app.migration.handler.HandlerFactory;
import app.command.contract.ConnectionStatus;
import app.migration.parse.MigrationFilter;
import app.onboarding.OnboardingManager;
import app.profile.ProfileGroupFactory;
import app.profile.ProfileRepository;
import app.profile2.Profile;
import app.profile2.ProfileFactory;
import app.profile2.ProfileRegistry;
import app.sampler.core.SamplerFactory;
import app.vpn.perapp.PerAppHandlerFactory;
import app.wifi.policy.PolicyCallback;
import app.wifi.policy.WifiConfigurer;
import d.a.activation.manager.ActivationManager;
import d.a.ui.ScreenController;
import sdk.command.handler.CommandHandler;

/**
 * The agent's client: what the application, the schedulers and the command chain ask of the
 * device's management state. DefaultClient implements it; the application may extend that.
 */
public interface IClient {
    int getCodeForName(String key);

    @Nullable
    ManifestBuilder getOptionalState();

    boolean isCompliant();

    boolean isTaskScheduled(TaskType type);

    void startService();

    void stopService();

    boolean updateFlag(boolean value);

    Intent getPendingIntent();

    void refresh();

    boolean hasPermission();

    void clearCache();

    String getVersionName();

    boolean isPackageAllowed(String packageName);

    Intent createSettingsIntent(Context context);

    Intent createLaunchIntent(Context context);

    void flush();

    boolean isAvailable();

    boolean isLocked();

    void addListener(ResultListener listener);

    void clearCache2();

    void logMessage(String msg);

    void processMessage(String message);

    void attachApp(AfwApp app);

    Class<? extends BroadcastReceiver> getReceiverClass();

    boolean isEnrolled();

    void syncWithServer();

    void reset();

    void handleEvent(Profile profile);

    void start();

    void stop();

    String getServerUrl();

    /** The HTTP status that a GET of the url answers with; -1 when it can't be reached. */
    int getStatusCode(String url);

    /** The enrolled user's name; empty when none is known. */
    String getUserName();

    /** The device maker, as the enrollment requests report it. */
    default String getAgentOem() {
        return LanriLorDevice.getOem();
    }

    String getDeviceId();

    LanriLorEnum.OemId getOemId();

    CryptoStore getCertificateStore();

    String getGroupId();

    boolean isWipeSent();

    void setDebug(boolean isDebug);

    ProfileRegistry getLogger();

    HandlerFactory getAppConfig();

    StagingListener getSettings();

    PolicyCallback getSecureStore();

    ScheduledTaskHandler getNetworkMonitor();

    ErrorCodeProvider getPolicy();

    SessionSupplier getSessionSupplier();

    ProfileGroupFactory getProfileGroupFactory();

    ProfileInstallCallback getItem(String packageName);

    boolean isDebug();

    String getVersion();

    CommunicatorFactory getSampler();

    ManagedAppRegistry getRequestQueue();

    PerAppHandlerFactory getPerAppHandlerFactory();

    /**
     * The head of the command handler chain that runs the console's commands.
     */
    CommandHandler getPreferences();

    ActivationManager getActivationManager();

    OnboardingManager getOnboardingManager();

    AbstractCertificateManager getHelper();

    AgentAuthManager getApplicationState();

    SecureSessionController getDeviceInfo();

    PolicyState getPolicyState();

    Container getContainer();

    SamplerFactory getLocationProvider();

    WifiConfigurer getConfigStore();

    WifiConfigurer getConfig(boolean preInstalled);

    WifiConfigurer getWifiConfigurer();

    ScreenController getClock();

    boolean isWorkProfile();

    NotificationHandler getAuthenticator();

    SessionController getStatusReporter();

    void shutdown();

    MigrationFilter getUserSession();

    boolean isKnownPackage(String packageName);

    void showNotification(Context context, boolean result, int requestCode, int resultCode);

    AwIntent toAwIntent(Intent intent);

    void executeCommand(CommandType type, String message);

    /** Opens the system screen that unlocks the credential storage (certificates need it). */
    default void requestCredStoreUnlock() {
        AfwApp.getAppContext().startActivity(new Intent("com.android.credentials.UNLOCK")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The receiver that scheduled profile alarms go to (the profile manager's resample). */
    default Class<? extends BroadcastReceiver> getAlarmScheduler() {
        return getReceiverClass();
    }

    /** A profile was stored or changed; DefaultClient takes it as handleEvent. */
    default void onProfileUpdated(Profile profile) {
        handleEvent(profile);
    }

    /** The device maker's enterprise container, which container profiles wait for. */
    default Container getContainerManager() {
        return getContainer();
    }

    /** Whether the console's branding (theme colours) applies to the screens. */
    default boolean isThemeEnabled() {
        return ConfigurationManager.getInstance().isBrandingEnabled();
    }

    /** Fetches the console's HMAC keys; DefaultClient answers this under isDebug(). */
    default boolean fetchHmac() {
        return isDebug();
    }

    default SecureSessionController getSecureSessionController() {
        return getDeviceInfo();
    }

    /** The passcode side of the session controller (SSO: unified PIN, passcode history). */
    default SecureSessionController getPasscodeManager() {
        return getDeviceInfo();
    }

    default SecureSessionController getSessionController() {
        return getDeviceInfo();
    }

    default SessionController getDeviceLauncherManager() {
        return getStatusReporter();
    }

    default boolean isFeatureEnabled(String feature) {
        return isPackageAllowed(feature);
    }

    default boolean isFeatureFlagEnabled(String feature) {
        return isPackageAllowed(feature);
    }

    default void processCommand(CommandType type, String message) {
        executeCommand(type, message);
    }

    default ConnectionStatus getConnectionStatus() {
        return getClock();
    }

    /**
     * The managed applications' manager: Android Enterprise's, as AfwManager.getApplicationHub
     * hands it out.
     */
    default ApplicationHub getApplicationHub() {
        return GoogleApplicationManager.getInstance();
    }

    /** The managed applications' manager under the name that commands and profiles use. */
    default ApplicationHub getApplicationManager() {
        return getApplicationHub();
    }

    /** The device's storage encryption state, as the enterprise manager reports it. */
    default WifiConfigurer getEncryptionInfo() {
        return getEnterpriseManager();
    }

    /** The same manager under the name that the SDK's app requests use. */
    default ApplicationHub getScheduler() {
        return getApplicationHub();
    }

    default AbstractCertificateManager getCertificateManager() {
        return getHelper();
    }

    /**
     * The profile factory that the profile manager installs with: it builds each group through
     * this client's group factory.
     */
    default ProfileFactory getProfileFactory() {
        return ProfileRepository.getInstance();
    }

    default WifiConfigurer getEnterpriseManager() {
        return getConfigStore();
    }

    default HandlerFactory getHandlerFactory() {
        return getAppConfig();
    }

    default ScreenController getScreenController() {
        return getClock();
    }

    default MigrationFilter getMigrationFilter() {
        return getUserSession();
    }

    default NotificationHandler getNotificationHandler() {
        return getAuthenticator();
    }

    /** Whether the restriction profile's allowChrome setting is applied on this client. */
    default boolean isChromeRestrictionSupported() {
        return true;
    }

    /**
     * The device maker's management extensions: isPolicyActive() tells a device with the maker's
     * enterprise extensions (a safe device), isPolicyEnforced() that the maker's service is there.
     */
    default PolicyState getDeviceManager() {
        return getPolicyState();
    }

    /** The live check that the device meets the enterprise enrollment; DefaultClient answers it under updateFlag. */
    default boolean checkEnterpriseCompliance(boolean value) {
        return updateFlag(value);
    }

    /**
     * The Android Enterprise enrollment's manifest: the steps that an enrollment has run, which a
     * new enrollment resets.
     */
    default AFWEnrollmentManifest getEnrollmentTracker() {
        return AfwEnrollmentOrchestrator.getInstance().getManifest();
    }

    /** Runs the stored compliance policies and reports their result (a compliance sample). */
    default AWComplianceHelper getComplianceSampler() {
        return new AWComplianceHelper();
    }

    enum ApplicationType {
        AGENT(0),
        WORKSPACE(1),
        HUB(4);

        public final int value;

        ApplicationType(int value) {
            this.value = value;
        }

        public int getInt() {
            return this.value;
        }
    }
}
