/*
 * Implements WifiConfigurer mostly with fixed answers, and hands the remaining calls to the device
 * policy from PolicyFactory, the configuration manager or utility helpers. The one asynchronous
 * path is checkAsync. It queues a job that reports the reason, disables all profiles, sends an
 * unenrollment event and waits for it, clears stored certificates and then cleans up after
 * provisioning. Queries that need the policy fetch it again on each call instead of caching it.
 * The class holds no fields, so instances share no state of their own.
 */
package app.client.impl;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.LanriLorEnum;

import afw.devicepolicy.AfwManager;
import app.config.ConfigurationManager;
import app.db2.AlarmDbAdapter;
import app.db2.CertificateDbAdapter;
import app.deviceadmin.DeviceAdmin;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.diagnostics.CrittercismWrapper;
import app.event.EventSendTask;
import app.profile.AgentProfileManager;
import app.profile.ProfileRepository;
import app.profile.WifiConfig;
import app.profile.datetime.DateTimeSettings;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.util.GoogleAccountUtils;
import app.util.Utils;
import app.util2.Logger2;
import app.wifi.WifiConnector;
import app.wifi.galrezo.GalreZoWifiConfigurer;
import app.wifi.policy.WifiConfigurer;

import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutionException;

import net.sqlcipher.database.SQLiteException;

/**
 * Default implementation for Enterprise Manager
 */
public class DefaultEnterpriseManager implements WifiConfigurer {

    @Override
    public boolean isConfigMatch(WifiConfig configInfo) {
        // Reports a mismatch for every config passed, without reading it.
        return false;
    }

    /**
     * Does nothing, so no package is removed.
     */
    @Override
    public void removePackage(String packageName) {

    }

    @Override
    public TaskFuture<Boolean> checkAsync(final String reason) {
        // Passing a new Throwable makes the verbose log carry the caller's stack trace. The work
        // itself runs later on the queue named EnterpriseManager, and callers wait on the returned
        // future.
        Logger2.verbose("DefaultEnterpriseManager","wipeEnterpriseData called on Default Enterprise Manager",new Throwable());
        return TaskQueueManager.getInstance().post("EnterpriseManager", new Runnable() {
            @Override
            public void run() {
                // Any Exception in the steps below is caught and only logged, so a failure
                // part-way skips the remaining steps.
                try {
                    AfwApp appContext = AfwApp.getAppContext();
                    CrittercismWrapper crittercismWrapper = new CrittercismWrapper(appContext);
                    // Records the caller's reason through the reporting wrapper before any state
                    // is changed.
                    crittercismWrapper.reportWithGroupInfo("DefaultEnterpriseManager.wipeEnterpriseData():" + reason);

                    // Disables every profile through the shared profile repository, with a freshly
                    // created alarm adapter, before the unenrollment event goes out.
                    AgentProfileManager.getInstance().disableAllProfiles(AfwApp.getAppContext(),
                            ProfileRepository.getInstance(), null,
                            new AlarmDbAdapter(appContext));
                    // Blocks this queued job until the event task ends, so certificates are
                    // cleared only after the report has succeeded or failed.
                    reportUnenrollmentToConsole();
                    // A SQLiteException from clearing certificates is caught and logged here, so
                    // the policy lookup and provisioning cleanup below still run.
                    try {
                        CertificateDbAdapter certificateDbAdapter = new CertificateDbAdapter(AfwApp.getAppContext());
                        certificateDbAdapter.clearAll();

                    } catch (SQLiteException e) {
                        Logger2.error("SQLite Exception ", e);
                    }
                    DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
                    devicePolicy.isRestricted(AfwApp.getAppContext().getPackageName());
                    // Provisioning cleanup is the last step, after profiles, the event and
                    // certificates have been handled.
                    Utils.cleanUpAfterProvisioning();
                } catch (Exception e) {
                    Logger2.error("Break mdm exception ", e);
                }
            }
        });
    }

    /**
     * Posts an event task to a separate queue and waits on its future. Interruption and execution
     * failure become log entries only, so the method returns normally in every case and checkAsync
     * carries on.
     */
    private void reportUnenrollmentToConsole() {
        try {
            Logger2.info("DefaultEnterpriseManager-> reportUnenrollmentToConsole ....");
            TaskFuture<Boolean> future = TaskQueueManager.getInstance().post("AgentDeviceAdminReceiver", new EventSendTask(
                    "DeviceMessages.LanriLorIsNoLongerDeviceAdministrator"));
            future.get(); // get call to block for completion of the task
            Logger2.info("DefaultEnterpriseManager-> reportUnenrollmentToConsole success");
        } catch (InterruptedException e) {
            Logger2.error("Interrupted while trying to send MDM Break Event Message", e);
        } catch (ExecutionException e) {
            Logger2.error("Execution failed trying to send MDM Break Event Message", e);
        }
    }

    @Override
    public Pair<Boolean, String> validateApp(@NonNull String authToken) {
        // Returns false with a fixed message, whatever token is passed.
        return new Pair<>(false, "API Not Implemented for DO migration");
    }

    @Override
    public boolean isWifiManaged() {
        return false;
    }

    @Override
    public boolean needsUpdate(boolean b) {
        return false;
    }

    @Override
    public boolean isPeapConfigured() {
        return false;
    }

    @Override
    public boolean isUpdatable() {
        return true;
    }

    @Override
    public boolean isWifiSupported() {
        return true;
    }

    @Override
    public boolean isPasswordRequired() {
        return false;
    }

    @Override
    public boolean isValidated() {
        return true;
    }

    @Override
    public boolean isWifiEnabled() {
        return true;
    }

    @Override
    public boolean shouldRetry(boolean enabled) {
        return false;
    }

    @Override
    public boolean isEnterprise() {
        return true;
    }

    @Override
    public boolean isForced(boolean enabled) {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isPackageAllowed(String packageName) {
        return false;
    }

    @Override
    public boolean setPackageEnabled(String setting, boolean interactive) {
        return false;
    }

    @Override
    public boolean isEnabledState(int type) {
        return true;
    }

    @Override
    public boolean isDateTimeConfigured(DateTimeSettings dateTimeSettings) {
        return false;
    }

    @Override
    public boolean isProfileValid(DateTimeSettings dateTimeSettings) {
        return false;
    }

    @Override
    public boolean isCaCertRequired() {
        return false;
    }

    @Override
    public boolean isCertificateInstalled() {
        return false;
    }

    @Override
    public String[] getCertificateAliases() {
        // Returns an empty array rather than null, so callers can iterate over it without a null
        // check.
        return new String[0];
    }

    @Override
    public boolean canEnable(int wifiNetworkId) {
        return true;
    }

    @Override
    public boolean isConfigValid(WifiConfig newConfigInfo) {
        return false;
    }

    @Override
    public boolean isInstalledApp(ApplicationInformation app) {
        return false;
    }

    @Override
    public String getSsid() {
        // Returns an empty SSID, while getConfigName and getValue return null.
        return "";
    }

    @Override
    public String getConfigName() {
        return null;
    }

    @Override
    public long getLastUpdateTime() {
        return 2000;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public int getAttempts() {
        return 0;
    }

    @Override
    public String getName() {
        // Uses the device serial number as the name.
        return Utils.getDeviceSerialNumber();
    }

    @Override
    public String getMessageText() {
        return "";
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setConfig(WifiConfig configInfo) {

    }

    @Override
    public boolean isSecured() {
        return true;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public boolean isSecurityRequired() {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public String[] getRequiredPackages() {
        return new String[0];
    }

    @Override
    public int getPriority() {
        // Priority is the policy version of the current device policy, read through
        // getManagedCount.
        return getManagedCount(PolicyFactory.getPolicy(AfwApp.getAppContext()));
    }

    /**
     * Returns the version of whatever policy is passed, so a caller can supply its own policy
     * object.
     */
    public int getManagedCount(DevicePolicy devicePolicy) {
        return devicePolicy.getPolicyVersion();
    }

    /**
     * Sets the device flag
     */
    @Override
    public void setAutoConnect(boolean flag) {
        // The flag is written as the camera-enabled setting on the current policy's settings
        // object: true enables the camera and false disables it.
        setDeviceFlag(PolicyFactory.getPolicy(AfwApp.getAppContext()).getSettings(), flag);
    }

    public void setDeviceFlag(DeviceAdmin deviceAdmin, boolean flag) {
        // Takes the DeviceAdmin directly, so the same write can be made on a settings object the
        // caller already holds.
        deviceAdmin.setCameraEnabled(flag);
    }

    /**
     * Gets the device flag
     */
    @Override
    public boolean isEncrypted() {
        // Answers with the storage-encryption state from the current policy's settings, read
        // through getDeviceFlag.
        return getDeviceFlag(PolicyFactory.getPolicy(AfwApp.getAppContext()).getSettings());
    }

    public boolean getDeviceFlag(DeviceAdmin deviceAdmin) {
        return deviceAdmin.isStorageEncrypted();
    }

    @Override
    public boolean matchesCertificate(X509Certificate x509Certificate, CertificateDefinitionAnchorApp anchorApp) {
        // Accepts every certificate and anchor-app pair without inspecting either.
        return true;
    }

    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public LanriLorEnum.InstallStatus installApp(CertificateDefinitionAnchorApp info) {
        // Hands the install to the current policy and returns its status unchanged.
        return PolicyFactory.getPolicy(AfwApp.getAppContext()).installApp(info);
    }

    @Override
    public boolean isOemPolicy() {
        return false;
    }

    @Override
    public boolean isSsidHidden() {
        return true;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isSilent() {
        return false;
    }

    @Override
    public void setTitle(String wifiNetworkId) {

    }

    @Override
    public boolean isProxyEnabled() {
        return false;
    }

    @Override
    public boolean isAutoConnectEnabled() {
        return false;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void reset() {

    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean isPrerequisiteMet() {
        DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
        // True when the policy reports profile ownership or a locked state; either one alone is
        // enough.
        return devicePolicy.isProfileOwner() || devicePolicy.isLocked();
    }

    @Override
    public boolean isDerivedCredential() {
        String packageName = ConfigurationManager.getInstance().getGalreZoEmailAddress();
        String edmEmail = ConfigurationManager.getInstance().getEdmEmailAddress();
        Context context = AfwApp.getAppContext();
        AfwManager afwManager = AfwManager.getInstance(context, Utils.getDeviceAdminComponent(context));
        // Java binds && tighter than ||, so this reads as (an email is configured, a Google
        // account exists and the policy is active) or device owner. Example: both emails null and
        // device owner true gives true. An email set, a work account present, the policy inactive
        // and not device owner gives false.
        return (packageName != null || edmEmail != null) && (GoogleAccountUtils.hasPersonalGoogleAccount() || GoogleAccountUtils.hasGoogleWorkAccount()) && afwManager.isPolicyActive() || afwManager.isDeviceOwner();
    }

    @Override
    public boolean isSilentInstallAllowed() {
        return true;
    }

    @Override
    public WifiConnector checkConfiguration(WifiConfigurationStrategy strategy, WifiConfig config, WifiManager wifiManager) {
        DevicePolicy devicePolicy = PolicyFactory.getPolicy(AfwApp.getAppContext());
        // The choice of connector depends only on whether the policy is active. Active gives
        // GalreZoWifiConfigurer, otherwise a plain WifiConnector, and both are built from the same
        // three arguments.
        if (devicePolicy.isPolicyActive())
            return new GalreZoWifiConfigurer(strategy, config, wifiManager);
        else
            return new WifiConnector(strategy, config, wifiManager);
    }

    @Override
    public boolean isEapEnabled() {
        return false;
    }

    @Override
    public boolean isEapTls() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isUnlocked() {
        try {
            final LanriLorEnum.CredStoreState state =  Utils.getCredStoreState();
            // Only UNLOCKED counts; any other state that is read returns false.
            return state == LanriLorEnum.CredStoreState.UNLOCKED;
        } catch (Exception e){
            Logger2.verbose("Credential Storage state is unknown", e);
            return true;
        }
    }

    @Override
    public void sendResult(Context context, Intent intent) {

    }

    @Override
    public void handleBroadcast(Context context, Intent intent) {

    }

    @Override
    public boolean isNetworkAvailable() {
        AfwApp context = AfwApp.getAppContext();
        // Returns true exactly when the device is not flagged as compromised.
        return !context.getDevice().isCompromised();
    }

    @Override
    public String getLabel() {
        // Uses the GSF Android ID of the app context as the label.
        return LanriLorDevice.getGsfAndroidId(AfwApp.getAppContext());
    }

    @Override
    public boolean isHidden() {
        return false;
    }


    @Override
    public boolean matchesCertificates(CertificateDefinitionAnchorApp configurationInfo, CertificateDefinitionAnchorApp info, WifiConfig config) {
        return false;
    }

    @Override
    public boolean setPackageEnabledWithRetry(String setting, boolean interactive, int managedCount) {
        return false;
    }

    @Override
    public boolean isAllowed(boolean isIntegratedVideo) {
        return true;
    }

    @Override
    public boolean applySettings(boolean securityNone, boolean securityWEP, boolean securityWPA, String ssid, boolean autoConnect, boolean credentialsRequired, boolean useCertificate, String certificateAlias, boolean usePac, boolean useProxy, String proxyServer) {
        return false;
    }

    @Override
    public boolean isOutdated() {
        // True on API levels below N (24) and false from N onward.
        return  Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }
}
