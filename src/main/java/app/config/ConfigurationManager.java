/*
 * Keeps the agent's settings in one multi-process SharedPreferences file, reached through a
 * LockedSharedPreferences that shares the static configLock, and, while FeatureFlags is on, also
 * in a DeviceEncryptedConfigurationManager store. Callers get the single instance from
 * getInstance. Getters read one key with a default. Setters commit at once, mostly through
 * PreferencesEditor, while savePref writes a value to the main file and mirrors it into the direct
 * boot store. Some readers take the direct boot store instead whenever usesDirectBootStorage is
 * true: enrollment state, endpoint host and port, provisioning mode and enrollment target.
 * Endpoint builders start from getPendingToken's device services address, or from per-service keys
 * when advanced settings are on, and then set a service path. Secrets and file paths are stored as
 * ClientCrypto ciphertext and decrypted on read.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.analytics.HealthReporter;
import com.lanrilor.agent.compliance.OverallComplianceStatus;
import com.lanrilor.agent.enrollment.EnrollmentEnums;
import com.lanrilor.agent.ui.enroll.wizard.WizardStage;
import com.lanrilor.bizlib.beacon.BeaconResponseStatusCode;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecurityLevel;

import app.util2.ArrayUtils2;
import app.util2.FeatureFlags;
import app.util2.Logger2;
import app.util2.StringPair;
import agent.client.secure.ClientCrypto;
import app.diagnostics.CrittercismWrapper;
import app.common.Marker;
import app.util.HmacManager;
import app.util.LockedSharedPreferences;
import app.util.SamplerUtility;
import app.util2.StringUtils2;
import app.util.Utils;
import app.wipe.log.WipeLog;
import app.init.Preconditions;
import d.a.i.net.ConsoleConnection;
import d.a.i.net.ServerAddress;
import app.res.strings.StringResources;
import app.request.RequestBuilder;
import app.command.contract.DeviceSettings;
import app.settings2.TaskQueueManager;

import java.io.File;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stores the agent configuration in shared preferences.
 */
public class ConfigurationManager implements DeviceSettings, Marker {
    private static final String TAG = "ConfigurationManager";
    /**
     * Set by getInstance and cleared by resetInstance, both synchronized on the class.
     */
    public static ConfigurationManager instance = null;

    /**
     * Process-wide copy of the secure_channel_url value, filled by getOrganization and
     * hasCapability. Being static, it outlives resetInstance, and once it is non-empty the stored
     * value is not read back.
     */
    public static String cachedSecureChannelUrl;

    /**
     * Concurrent read and write lock for the shared preferences.
     */
    public static final ReentrantReadWriteLock configLock = new ReentrantReadWriteLock();
    /**
     * Main store. Only initPreferences assigns it, so after construction it stays null when
     * usesDirectBootStorage is true, until initPreferences is called.
     */
    public LockedSharedPreferences prefs;
    /**
     * Set in the constructor only when FeatureFlags is enabled at that moment, and null otherwise;
     * clearAllPreferences checks for null before clearing it.
     */
    public DeviceEncryptedConfigurationManager encryptedPrefs;

    /**
     * The feature flag is read once here, so whether this instance has a direct boot store stays
     * fixed until resetInstance and getInstance build a new one.
     */
    public ConfigurationManager() {
        // When direct boot storage is in use the main file is not opened here, and initPreferences
        // must run before any prefs-backed getter or setter.
        if (!usesDirectBootStorage()) {
            initPreferences();
        }

        // The direct boot store is attached whenever the flag is on, even in the direct boot
        // process, where usesDirectBootStorage is false. savePref and clearAllPreferences reach it
        // through this field.
        if (FeatureFlags.isEnabled()) {
            Logger2.verbose(TAG, "Setting up DES preferences");

            encryptedPrefs = DeviceEncryptedConfigurationManager.getInstance();
        }
    }

    /**
     * The next getInstance call builds a fresh object and re-reads the feature flag. The static
     * lock and the cached secure channel URL are kept.
     */
    public synchronized static void resetInstance() {
        instance = null;
    }

    /**
     * Any failure from PackageManager is logged and falls through to the localized unknown string,
     * as does a package whose versionName is null. getRealm returns this value.
     */
    public static String getAppVersion() {
        PackageInfo packageInfo = null;
        String version;
        try {
            PackageManager packageManager = AfwApp.getAppContext().getPackageManager();
            packageInfo = packageManager.getPackageInfo(AfwApp.getAppContext().getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (Exception e) {
            Logger2.error(TAG, "----- getAppVersion: exception: " + e);
        }

        if (packageInfo != null && packageInfo.versionName != null) {
            version = packageInfo.versionName;
        } else  {
            version = AfwApp.getAppContext().getResources().getString(StringResources.unknown);
        }

        return version;
    }

    /**
     * @return reference to the ConfigurationManager object
     */
    @NonNull
    public synchronized static ConfigurationManager getInstance() {
        // Synchronized, so concurrent first calls build only one instance, and the constructor
        // runs under the class monitor.
        if (instance == null) {
            instance = new ConfigurationManager();
        }
        return instance;
    }

    /**
     * Locks for writing operations on the configuration (using shared preferences)
     */
    public static void lockWrite() {
        // Takes the same lock object that initPreferences hands to LockedSharedPreferences, so a
        // caller can span several reads and writes. Every lockWrite needs a matching unlockWrite
        // on the same thread. ReentrantReadWriteLock throws IllegalMonitorStateException when a
        // thread that does not hold the write lock releases it.
        configLock.writeLock().lock();
    }

    /**
     * Unlocks writing operations on the configuration (using shared preferences)
     */
    public static void unlockWrite() {
        configLock.writeLock().unlock();
    }

    /**
     * Get the session timeout (inactivity period at which session is required to be renewed) in
     * milli seconds. Values from the server are given in minutes. This value is always greater
     * than or equal 10 minutes (600000 milliseconds).
     *
     * @return Timeout value if it exists in shared preferences or the minimum allowable timeout (10 minutes).
     */
    public int getTimeoutValue() {
        // The stored int is already in milliseconds. setTimeoutValue does the minutes conversion
        // and the 600000 floor, so this getter applies no check of its own.
        return prefs.getInt("TimeoutValue", 10 * 60 * 1000);
    }

    /**
     * Advanced settings take the beacon host, port and SSL keys through applyBeaconHost; otherwise
     * getPendingToken's device services address is used. Either way the fixed custom event path
     * then replaces the address path.
     */
    public ServerAddress buildCustomEventEndpoint() {
        ServerAddress uri = new ServerAddress();

        if (isAdvancedSettingsEnabled()) {
            applyBeaconHost(uri);
        } else {
            uri = getPendingToken();
        }

        String path = "/deviceservices/CustomEvents/CustomEventManager.svc" + "/"
                + "FireCustomEvent";
        uri.setPath(path);
        return uri;
    }

    public boolean isFlaggedCompromised() {
        return prefs.getBoolean("isFlaggedCompromised", false);
    }

    public String getBeaconCustomerGroupCode() {
        // Returns the code as stored, without trimming. setActivationCode trims before storing,
        // and getEnvironment trims again on read.
        return prefs.getString("beaconCustomerGroupCode", "");
    }

    /*
     * returns empty string if not exists
     */
    public String getFcmKey() {
        return prefs.getString("FCMKey", "");
    }

    public boolean isGcmSupported() {
        return prefs.getBoolean("gcmSupported", false);
    }

    /**
     * Writes the key that isEnrolled reads.
     */
    public void setSdkProfile(boolean isProfile) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("isSDKProfile", isProfile);
        editor.commit();
    }

    /**
     * The stored value is text in minutes, and a missing or unparsable value counts as 1 minute.
     * For example, "5" gives 5 * 60 * 1000 = 300000 ms.
     */
    public int getGpsSamplingMillis() {
        String gpsSampleTimeSettings = prefs.getString("gpsSamplingFrequencyTime", "1");
        int gpsSamplingTime = parseIntOr(gpsSampleTimeSettings, 1);
        // The cap keeps the product within int range: 35000 * 60000 = 2100000000, below
        // Integer.MAX_VALUE 2147483647, while 35792 minutes would already exceed it.
        if (gpsSamplingTime > 35000) {
            Logger2.info(TAG, "Setting GPS interval to default max as console value will cause overflow when converting to millis");
            gpsSamplingTime = 35000;
        }
        return gpsSamplingTime * 60 * 1000; //to Milliseconds
    }

    public boolean isHubGreenboxBrandingAvailable() {
        return prefs.getBoolean("hubGreenboxBrandingAvailable", false);
    }

    /**
     * Reads the text that setValvazoFrequency writes; a missing or unparsable value gives 15. This
     * key is separate from the int that getValvazoSamplingFrequency returns.
     */
    public int getValvazoFrequency() {
        String freq = prefs.getString("valvazoFrequency", "15");
        return parseIntOr(freq, 15);
    }

    /**
     * Picks the host the same way buildCustomEventEndpoint does, then sets a device event path
     * that embeds this device's uid, so the path differs per device.
     */
    public ServerAddress buildDeviceAreaChangeEndpoint() {
        ServerAddress serverAddress = new ServerAddress();
        if (isAdvancedSettingsEnabled()) {
            applyBeaconHost(serverAddress);
        } else {
            serverAddress = getPendingToken();
        }
        String context = "/DeviceServices/deviceeventservice.aws/1/5/"
                + LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext()) + "/deviceareachange";
        serverAddress.setPath(context);
        return serverAddress;
    }

    public boolean isKnoxPlayForWork() {
        return prefs.getBoolean("KnoxPlayForWork", false);
    }

    public void setKnoxPlayForWork(boolean value) {
        prefs.edit().putBoolean("KnoxPlayForWork", value).commit();
    }

    public int getHubExperienceModeState() {
        return prefs.getInt("hub_experience_mode_state", -1);
    }

    /**
     * A stored false is not final. When the device manager reports an active policy, the current
     * SD card presence is returned instead, and that fallback is never written back.
     */
    public boolean isMediaMounted() {
        boolean mount = prefs.getBoolean("mediaMounted", false);
        Logger2.info("Mount pref ret::: " + mount);
        if (!mount) {
            if (AfwApp.getAppContext().getClient().getDeviceManager().isPolicyActive()) {
                mount = Utils.isSdCardPresent();
                Logger2.info("Mount pref if safe device ret::: " + mount);
            }
        }
        return mount;
    }

    /**
     * Get email address of the Android work mail account.
     *
     * @return Email address of the Android work mail account.
     */
    public String getGalreZoEmailAddress() {
        return prefs.getString("GalreZoEmailAddress", null);
    }

    public int getDeviceOwnerType() {
        return prefs.getInt("intDeviceOwnerType", 0);
    }

    /**
     * Checks if password is cleared
     * @return true if password is cleared else false
     */
    public boolean isPasswordCleared() {
        return prefs.getBoolean("passwordClearedStatus", false);
    }

    public void setOfflineAccessEnabled(boolean enabled) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("EnableOfflineAccess", enabled);
        editor.commit();
    }

    public int getValvazoSamplingFrequency() {
        return prefs.getInt("interrogatorsampingfrequency", 15);
    }

    public boolean isSamlEnrollment() {
        return prefs.getBoolean("isSAMLEnrollment", false);
    }

    /**
     * An empty stored catalog id falls back to the device uid, so the catalog id equals the uid
     * until setAppCatalogId stores one.
     */
    public String getAppCatalogId() {
        String appCatalogId = prefs.getString("AppCatalogId", "");
        if (appCatalogId.length() > 0) {
            return appCatalogId;
        } else {
            return LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
        }
    }

    public boolean isEnrollmentInProgress() {
        return prefs.getBoolean("agent.enrollment.progress", false);
    }

    public boolean isSdkSettingsFetchNeeded() {
        return prefs.getBoolean("sdkSettingsFetchNeeded", false);
    }

    public void setRequirePhoneNumber(boolean flag) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("requirePhoneNumber", flag);
        editor.commit();
    }

    public long getBeaconReceivedOn() {
        return prefs.getLong("beaconReceivedOn", 0);
    }

    public boolean isReportUsbEvents() {
        return prefs.getBoolean("ReportUSBEvents", false);
    }

    /**
     * A stored AppCatalogUrl wins. Otherwise the link is built on getPendingToken's base URL,
     * chosen by SamplerUtility's device service version. Version 7.3 or higher gives a path form
     * with the device uid and platform. Lower versions give a query form with getAppCatalogId,
     * which may itself be the device uid.
     */
    public String getAppStoreLink() {
        Logger2.info(TAG, "getAppStoreLink()");
        String appstoreLink = prefs.getString("AppCatalogUrl", "");
        if (appstoreLink.length() > 0)
            return appstoreLink;
        String appDevUid = LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
        if (SamplerUtility.getDeviceServiceVersion() >= 7.3F) {
            Logger2.info(TAG, "getAppStoreLink() for console version above or equal  7.3");
            appstoreLink = getPendingToken().getBaseUrl() + "/Catalog/ViewCatalog/" + appDevUid + "/Android";
        } else {
            Logger2.info(TAG, "getAppStoreLink() for console version below  7.3");
            appstoreLink = getPendingToken().getBaseUrl() + "/Catalog/AppCatalog?uid=" + getAppCatalogId();
        }

        return appstoreLink;
    }

    /**
     * Defaults to true, so offline access counts as enabled until setOfflineAccessEnabled stores
     * false.
     */
    public boolean isOfflineAccessEnabled() {
        return prefs.getBoolean("EnableOfflineAccess", true);
    }

    public boolean isUpdatingExchangeEmailProfile() {
        return prefs.getBoolean("UpdatingExchangeEmailProfile", false);
    }

    public void setReportCalls(boolean flag) {
        saveBooleanPref("reportCalls", flag);
    }

    /**
     * The stored int goes through getComplianceValue, with 3 as the default. Only NONCOMPLIANT
     * maps to 4, and every other status maps to 3.
     */
    public int getOverallComplianceCode() {
        OverallComplianceStatus overallStatus = OverallComplianceStatus.getComplianceValue(prefs.getInt("overallComplianceStatus", 3));
        int complianceCode;
        switch (overallStatus){
            case NONCOMPLIANT:
                complianceCode = 4;
                break;
            default:
                complianceCode = 3;
                break;
        }
        return complianceCode;
    }

    /**
     * Defaults to true until setUserPresent stores false.
     */
    public boolean isUserPresent() {
        return prefs.getBoolean("isUserPresent", true);
    }

    public void setReportCellularDataUsage(boolean flag) {
        saveBooleanPref("reportCellularDataUsage", flag);
    }

    /**
     * Despite the name, the result is the decrypted plaintext bytes. A null, empty or blank stored
     * string gives null without calling ClientCrypto.
     */
    public byte[] getEncryptedPassword() {
        String encrypted = prefs.getString("encryptedPassword", null);
        if (StringUtils2.isBlank(encrypted)) {
            return null;
        }
        return ClientCrypto.getClientInstance().decryptBytes(encrypted);
    }

    /**
     * Moves the DB password hashcode from the deprecated preference key to the agent specific key.
     */
    public final void migrateKeys() {
        // Runs from initPreferences right after prefs is assigned. Unenrolled devices are skipped,
        // so a deprecated value stays in place until a later start-up on an enrolled device.
        if (!isDeviceEnrolled()) {
            Logger2.info(TAG, "migrateKeys() device not enrolled.");
            return;
        }

        final String deprecated = prefs.getString("dbHashcode", null);
        final String current = prefs.getString("agentdbHashcode", null);
        // Moves the value only when the new key is blank and the old one is not. An existing agent
        // value is therefore never overwritten, and a second run does nothing. The ciphertext is
        // copied as is, without re-encryption.
        if (StringUtils2.isBlank(current) && !StringUtils2.isBlank(deprecated)) {
            Logger2.verbose(TAG, "migrating DB keys");
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString("agentdbHashcode", deprecated);
            editor.remove("dbHashcode");
            editor.commit();
        }
    }

    /**
     * A missing or unparsable value gives 60, and zero or a negative value is raised to 1.
     * setApplicationSamplingFrequency stores its input divided by 60, so any input from 1 to 59 is
     * stored as "0" and reads back as 1.
     */
    public int getApplicationSamplingFrequency() {
        String applicationSamplingString = prefs.getString("applicationSamplingFrequency", "60");
        int applicationSamplingFrequency = parseIntOr(applicationSamplingString, 60);
        if (applicationSamplingFrequency <= 0) {
            applicationSamplingFrequency = 1;
        }
        return applicationSamplingFrequency;
    }

    public String getPhoneNumber() {
        return prefs.getString("phoneNumber", "");
    }

    /**
     * Leaves a breadcrumb with the customer group code and device uid before clearAllPreferences
     * wipes them. It reads the code through getInstance, not this object. Any exception is logged
     * and swallowed, so the clear still goes ahead.
     */
    public final void logClearedPreferences(){

        try{

            String custommid = " GID:"+ ConfigurationManager.getInstance().getBeaconCustomerGroupCode() +";";
            String uuid = " UUID:"+ LanriLorDevice.getAwDeviceUid(AfwApp.getAppContext());
            logMessage("Clearing all preferences: "+custommid+uuid);

        }
        catch(Exception e){
            Logger2.error(TAG, "Exception for clear all preference : ", e);
        }

    }

    public String getAuthGroup() {
        return prefs.getString("authGroup", "");
    }

    /**
     * Stored as WizardStage.value. A missing key maps back through WizardStage.getValue from
     * Unknown's value.
     */
    public WizardStage getPostEnrollWizardStage() {
        return WizardStage.getValue(prefs.getInt("post_enroll_wizard_state", WizardStage.Unknown.value));
    }

    /**
     * returns false if we are in a direct boot process, or if the feature flag is turned off
     *
     * @return if usage of direct boot storage is allowed
     */
    public final boolean usesDirectBootStorage() {
        // True only when the feature flag is on and the current process is not the direct boot
        // process. Getters that branch on this read the encrypted store in that case, and read
        // prefs inside the direct boot process itself.
        return FeatureFlags.isEnabled() && !Utils.isDirectBootProcess(AfwApp.getAppContext());
    }

    public void setRelayServerPassword(String password) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerPassword", password);
        editor.commit();
    }

    public int getProfileSamplingFrequency() {
        String profileSamplingString = prefs.getString("profileSamplingFrequency", "60");
        return parseIntOr(profileSamplingString, 60);
    }

    public boolean isGpsUseCoarseUpdates() {
        return prefs.getBoolean("gpsUseCoarseUpdates", true);
    }

    public void setEnterpriseServiceAvailable(boolean available) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("ENTERPRISE_SERVICE_AVAILABLE", available);
        editor.commit();
    }

    public int getProtocolVersion() {
        return prefs.getInt("protocolVersion", 0);
    }

    public boolean wasContainerRemoved() {
        return prefs.getBoolean("CONTAINER_FLAG_WAS_REMOVED", false);
    }

    public boolean isAutoEnrollMode() {
        return prefs.getBoolean("isAutoEnrollMode", false);
    }

    public int getRegistrationTypeDo() {
        return prefs.getInt("RegistrationTypeDo", 0);
    }

    public String getAutoEnrollUrl() {
        return prefs.getString("autoEnrollURL", "");
    }

    public int getRegistrationTypePo() {
        return prefs.getInt("RegistrationTypePo", 0);
    }

    /**
     * Reads the text that setBeaconFrequency writes; missing or unparsable text gives 10.
     * getBeaconSamplingFrequency returns this same value.
     */
    public int getBeaconFrequency() {
        String interval = prefs.getString("beaconFrequency", "10");
        return parseIntOr(interval, 10);
    }

    public boolean isReportCalls() {
        return prefs.getBoolean("reportCalls", false);
    }

    public void setDisableUnEnrollMenuButton(boolean disable) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("disableUnEnrollMenuButton", disable);
        editor.commit();
    }

    public boolean isReportCellularDataUsage() {
        return prefs.getBoolean("reportCellularDataUsage", false);
    }

    public void setStagingRequired(String stagingRequired) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("StagingRequired", stagingRequired);
        editor.commit();
    }

    public boolean isReportSms() {
        return prefs.getBoolean("reportSms", false);
    }

    public void setUserForceGps(boolean userForceGps) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("userForceGPS", userForceGps);
        editor.commit();
    }

    public String getSdkProfileId() {
        return prefs.getString("sdkProfileID", "");
    }

    public void setUserPresent(boolean isUserPresent) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("isUserPresent", isUserPresent);
        editor.commit();
    }

    public boolean isSsoRememberUser() {
        return prefs.getBoolean("boolSSORememberUser", false);
    }

    /**
     * A null token is ignored and leaves any stored token in place. The stored form is
     * ClientCrypto ciphertext, which getSharedAuthSessionToken decrypts.
     */
    public void setSharedAuthSessionToken(String sharedAuthSessionToken) {

        if (sharedAuthSessionToken == null) {
            return;
        }

        String encrytedSharedAuthSessionToken = ClientCrypto.getClientInstance().encryptString(sharedAuthSessionToken);

        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("sharedAuthSessionToken", encrytedSharedAuthSessionToken);

        editor.commit();
    }

    public boolean isKnoxEasScheduler() {
        return prefs.getBoolean("knoxEasScheduler", false);
    }

    /**
     * An empty enrollHost falls back to the host part of the auto-enroll URL, which is itself
     * empty when that URL is missing or has no host.
     */
    public String getEnrollHostName() {
        String enrollHostName = getEnrollHost();
        if (TextUtils.isEmpty(enrollHostName)) {
            enrollHostName = getAutoEnrollHost();
        }
        return enrollHostName;
    }

    public int getSharedAssignmentMode() {
        return prefs.getInt("sharedAssignmentMode", 0);
    }

    public int getCertificateSamplingFrequency() {
        String certSamplingString = prefs.getString("certificateSamplingFrequency", "60");
        return parseIntOr(certSamplingString, 60);
    }

    /**
     * An empty stored value is returned directly as an empty string without decrypting. Anything
     * else goes through ClientCrypto.decryptString.
     */
    public String getSharedAuthSessionToken() {

        String encrytedAuthSessionToken = prefs.getString("sharedAuthSessionToken", "");

        if (encrytedAuthSessionToken.length() == 0) {
            return encrytedAuthSessionToken;
        }

        return ClientCrypto.getClientInstance().decryptString(encrytedAuthSessionToken);
    }

    /**
     * Leading and trailing spaces are trimmed, so " 42 " gives 42, while "4.5" or "abc" gives the
     * default. Only NumberFormatException is caught, so a null value throws NullPointerException
     * from trim.
     */
    public final int parseIntOr(String value, int defaultValue) {
        int result;
        try {
            result = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Same value and key as getBeaconFrequency.
     */
    public int getBeaconSamplingFrequency() {
        return getBeaconFrequency();
    }

    /**
     * Retrieves the JSON representation of the shared uid packages.
     *
     * @return May return {@code null} if no SharedUidPackages received yet
     */
    public String getSharedUidPackagesJson() {
        return prefs.getString("shared_uid_packages_json", null);
    }

    /**
     * <p>Stores the enrollment parameters or "target" so they can be read later,
     * also from other processes.</p>
     *
     * @param url - enrollment url
     * @param token - enrollment token
     * @param mode - enrollment mode
     */
    public void saveEnrollmentTarget(String url, String token, int mode) {
        // The URL, token and mode are committed through one editor, so isEnrollmentConfigured
        // reads them as one update. clearEnrollmentSettings resets them.
        prefs.edit()
                .putString("mdm.enrollment.url", url)
                .putString("mdm.enrollment.token", token)
                .putInt("mdm.enrollment.target.mode", mode)
                .commit();
    }

    public boolean isClearPasscodeCmdPending() {
        return prefs.getBoolean("clearpasscodecmdpending", false);
    }

    public int getTimeSyncPeriod() {
        return prefs.getInt("TimeSyncPeriod", 0);
    }

    /**
     * Stores a server certificate path rather than checking a user. The app data prefix is
     * stripped, the relative path is encrypted and saved under server_cert, and the commit result
     * is returned; getLocale reverses this. A null path fails the precondition before anything is
     * written.
     */
    @Override
    public boolean isAllowedUser(String serverCertPath) {
        Preconditions.requireNonNull(serverCertPath);
        String resultPack = "";
        Context context = AfwApp.getAppContext();
        try {
            resultPack = ClientCrypto.getClientInstance().encryptString(stripAppDataPrefix(context, serverCertPath));
            return saveStringPref("server_cert", resultPack);
        } catch (Exception e) {
            Logger2.error("Exception in encrypting server certificate " + e);
        }

        // Fall back by saving resultPack which is empty string.
        return saveStringPref("server_cert", resultPack);
    }

    /**
     * With advanced settings on, host, port and SSL come from the cmd keys that
     * saveCommandEndpoint writes, and a missing or unparsable port gives 80. In both branches the
     * path comes from cmdAppPath, so a stored command path also applies to the device services
     * address.
     */
    public ServerAddress buildCommandEndpoint() {
        ServerAddress serverAddress = new ServerAddress();
        if (isAdvancedSettingsEnabled()) {
            String commandProcessorHost = prefs.getString("cmdServerAddress", "true").trim();
            int commandProcessorPort = parseIntOr(prefs.getString("cmdPort", "80"), 80);
            boolean commandProcessorSsl = prefs.getBoolean("cmdUseSsl", false);
            boolean ignoreSslErrors = prefs.getBoolean("cmdIgnoreSslErrors", false);

            serverAddress.setIgnoreSslErrors(ignoreSslErrors);
            serverAddress.setHost(commandProcessorHost);
            serverAddress.setPort(commandProcessorPort);
            serverAddress.setProtocol(commandProcessorSsl ? "https" : "http");
        } else {
            serverAddress = getPendingToken();
        }
        serverAddress.setPath(prefs.getString("cmdAppPath", "/DeviceServices/android/processor.aspx").trim());
        return serverAddress;
    }

    public boolean isUserForceGps() {
        return prefs.getBoolean("userForceGPS", false);
    }

    /**
     * Returns the device services address with the valvazo interrogator handler path. Unlike
     * getSettings, it does not consult advanced settings.
     */
    @Override
    public ServerAddress getSession() {
        ServerAddress serverAddress = getPendingToken();
        serverAddress.setPath("/deviceservices/valvazo/interrogatorhandler.ashx");
        return serverAddress;
    }

    public String getConsoleVersion() {
        return prefs.getString("consoleVersion", "");
    }

    public String getUserIdentifier() {
        return prefs.getString("userIdentifier", "");
    }

    /**
     * Returns the trimmed beacon assigned location code, not an Android device identifier.
     */
    @Override
    public String getDeviceId() {
        return prefs.getString("beaconAssignedLocationCode", "").trim();
    }

    public int getContainerStatus() {
        return prefs.getInt("container_status", 0);
    }

    public String getSetUserName() {
        return prefs.getString("setUserName", "");
    }

    /**
     * Values of 0 or less are dropped without writing. Positive values are divided by 60 with
     * integer division, so 3600 is stored as "60", 90 as "1" and 30 as "0".
     */
    public void setApplicationSamplingFrequency(int applicationSamplingFrequency) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        if (applicationSamplingFrequency > 0) {
            editor.putStringIfChanged("applicationSamplingFrequency", String.valueOf(applicationSamplingFrequency / 60));
            editor.commit();
        }
    }

    public String getCurrentUserName() {
        return prefs.getString("currentUserName", "");
    }

    /**
     * Uses the same branch rule as buildCommandEndpoint, with the keys that
     * saveUserProfileEndpoint writes. No path is set in either branch.
     */
    public ServerAddress buildUserProfileEndpoint() {
        ServerAddress serverAddress = new ServerAddress();
        if (isAdvancedSettingsEnabled()) {
            String host = prefs.getString("userProfileHost", "TRUE").trim();
            int port = parseIntOr(prefs.getString("userProfilePort", "80"), 80);
            boolean useSsl = prefs.getBoolean("userProfileUseSSL", false);
            boolean ignoreSslErrors = prefs.getBoolean("userProfileIgnoreSSLErrors", false);

            serverAddress.setIgnoreSslErrors(ignoreSslErrors);
            serverAddress.setHost(host);
            serverAddress.setPort(port);
            serverAddress.setProtocol(useSsl ? "https" : "http");

        } else {
            serverAddress = getPendingToken();
        }
        return serverAddress;

    }

    /**
     * @deprecated We do not store a certificate. The master hmac token from the
     * {@link HmacManager} is returned instead.
     */
    @Deprecated
    @Override
    public byte[] getCertificate() {
        byte[] masterHmac = HmacManager.getInstance().getMasterHmacBytes();
        Logger2.info(TAG, "Getting auth token. Length of auth token is " + masterHmac.length);
        return masterHmac;
    }

    /**
     * Get the decrypted database password from preference
     *
     * @return Decrypted database password as String if exists ,
     * otherwise returns null
     */
    public String getDbPassword() {
        // Reads the same key as getDbPasswordHashCode but returns the decrypted text. A missing
        // key gives null, while an empty value is still passed to decryptString.
        final String value = prefs.getString("agentdbHashcode", null);
        if (value == null) {
            Logger2.verbose(TAG, "getDBPassword() preference value is null , so returns null.");
            return value;
        }

        final String retVal = ClientCrypto.getClientInstance().decryptString(value);
        Logger2.verbose(TAG, "is DB password null ? " + StringUtils2.isBlank(retVal));
        return retVal;

    }

    public int getUserSecurityType() {
        return prefs.getInt("userSecurityType", 0);
    }

    /**
     * Zero is rejected with a NullPointerException and nothing is written. Negative values pass
     * the check and are stored as text.
     */
    public void setBeaconFrequency(int beaconFrequency) {
        if (beaconFrequency != 0) {
            PreferencesEditor editor = new PreferencesEditor(prefs);
            editor.putStringIfChanged("beaconFrequency", String.valueOf(beaconFrequency));
            editor.commit();
        } else {
            throw new NullPointerException("The beacon interval can not be zero.");
        }
    }

    /**
     * Get the encrypted hashcode of database password from preference
     *
     * @return Encrypted hashcode of database password as String if exists ,
     * otherwise returns null
     */
    public String getDbPasswordHashCode() {
        // Returns the raw ciphertext that setDbPassword stored, or null. A blank value is only
        // logged and is still returned.
        final String value = prefs.getString("agentdbHashcode", null);
        if (StringUtils2.isBlank(value)) {
            Logger2.verbose(TAG, "getDBPasswordHashCode() hash not present");
        }
        return value;
    }

    /**
     * Reads the direct boot store whenever usesDirectBootStorage is true. The command, user
     * profile, valvazo, beacon, custom event and area change builders branch on this to choose
     * between per-service keys and the device services address.
     */
    public boolean isAdvancedSettingsEnabled() {
        if (usesDirectBootStorage()) {
            return encryptedPrefs.getBooleanValue("useAdvancedSettings", false);
        } else {
            return prefs.getBoolean("useAdvancedSettings", false);
        }
    }

    public void setAcmServerExternalUrl(String value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("acmServerExternalUrl", value);
        editor.commit();
    }

    public int getDndSetStatus() {
        return prefs.getInt("dndSetStatus", -1);
    }

    public String getValidateUsernameMappedOg() {
        return prefs.getString("validate_username_mapped_og", "");
    }

    /**
     * The empty check runs before trimming, so a code of only spaces passes and is stored as an
     * empty string. Null or empty input throws NullPointerException without writing.
     */
    public void setActivationCode(String activationCode) throws NullPointerException {
        if (activationCode != null && activationCode.length() != 0) {
            PreferencesEditor editor = new PreferencesEditor(prefs);
            editor.putStringIfChanged("beaconCustomerGroupCode", activationCode.trim());
            editor.commit();
        } else {
            throw new NullPointerException("The activation code can not be null or empty.");
        }
    }

    public String getDateFormat() {
        return prefs.getString("Date_format", "DD/MM/YYYY");
    }

    /**
     * Only the direct boot store holds this flag. With the feature flag off this is always false,
     * and setPasscodeClearedInDirectBoot writes nothing.
     */
    public boolean isPasscodeClearedInDirectBoot() {
        if (FeatureFlags.isEnabled()) {
            return encryptedPrefs.getBooleanValue("passcodeClearedInDirectBoot", false);
        }

        return false;
    }

    /**
     * Reverses isCompatibleWith. Both encrypted paths must exist, and each is decrypted; a path
     * that does not contain the app data directory is treated as relative to it. For example, with
     * app data directory /x/y, a stored c/id becomes /x/y/c/id. An empty decrypted path, or any
     * exception while decrypting, gives null rather than a half-filled pair.
     */
    @Override
    public StringPair getProfile() {
        final String encryptedIdPath = prefs.getString("identity_cert", null);
        final String encryptedPvtPath = prefs.getString("identity_pk", null);

        Logger2.verbose(TAG, "Id Path is empty/null? " + TextUtils.isEmpty(encryptedIdPath));
        Logger2.verbose(TAG, "pvt path is empty/null? " + TextUtils.isEmpty(encryptedPvtPath));

        StringPair resultPair = null;
        if (encryptedIdPath != null && encryptedPvtPath != null) {
            try {
                final String appData = AfwApp.getAppContext().getFilesDir().getParent();

                String resultIdPath = ClientCrypto.getClientInstance().decryptString(encryptedIdPath);
                if (!resultIdPath.contains(appData)) {
                    resultIdPath = new File(appData, resultIdPath).getAbsolutePath();
                }

                String resultPvtPath = ClientCrypto.getClientInstance().decryptString(encryptedPvtPath);
                if (!resultPvtPath.contains(appData)) {
                    resultPvtPath = new File(appData, resultPvtPath).getAbsolutePath();
                }

                // if one of the paths is an empty string then return
                // null instead of an empty set of string pair
                if (resultIdPath.length() != 0 && resultPvtPath.length() != 0) {
                    resultPair = new StringPair(resultIdPath, resultPvtPath);
                }

            } catch (Exception e) {
                Logger2.error(TAG, "Exception in decrypting identity certificate or identity private key ", e);
            }
        }

        return resultPair;
    }

    public boolean isDeviceEnrolled() {
        // setDeviceEnrolled writes through savePref, so with the feature flag on both stores
        // receive the flag and either branch reads the same value.
        if (usesDirectBootStorage()) {
            return encryptedPrefs.getBooleanValue("deviceEnrolled", false);
        } else {
            return prefs.getBoolean("deviceEnrolled", false);
        }
    }

    public String getBreakMdmReason() {
        // Chooses the store the same way isDeviceEnrolled does, and returns an empty string when
        // no reason is stored.
        return usesDirectBootStorage() ? encryptedPrefs.getValue("BREAK_MDM_REASON", "") : prefs.getString("BREAK_MDM_REASON", "");
    }

    public void setDndSetStatus(int statusCode) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("dndSetStatus", statusCode);
        editor.commit();
    }

    public String getDeviceServiceVersion() {
        return prefs.getString("deviceServiceVersion", "");
    }

    public int getWorkspaceExitMode() {
        return prefs.getInt("workspaceExitMode", 0);
    }

    /**
     * Gives the valvazo console connection. With advanced settings on, host and port come from the
     * keys that saveValvazoEndpoint writes; otherwise the device services address is used. A
     * missing port gives 8087 from the string default, while a stored unparsable port gives 8088
     * from the parse fallback.
     */
    @Override
    public ConsoleConnection getSettings() {
        ConsoleConnection connection = new ConsoleConnection();
        if (isAdvancedSettingsEnabled()) {
            String hostname = prefs.getString("valvazoServerAddress", "").trim();
            String port = prefs.getString("valvazoPort", "8087");
            int portValue = parseIntOr(port, 8088);
            connection.setHost(hostname);
            connection.setPort(portValue);
        } else {
            connection = getPendingToken();
        }
        return connection;
    }

    /**
     * Only an exact match with Single's int gives Single. Any other stored number gives Multi,
     * including one that no mode uses.
     */
    public EnrollmentEnums.DeviceUserMode getDeviceUserMode() {
        final int deviceUserMode = prefs.getInt("deviceUserMode", EnrollmentEnums.DeviceUserMode.Single.getInt());
        return deviceUserMode == EnrollmentEnums.DeviceUserMode.Single.getInt()
                ? EnrollmentEnums.DeviceUserMode.Single : EnrollmentEnums.DeviceUserMode.Multi;
    }

    /**
     * Opens the shared file in multi-process mode so other agent processes see the same values,
     * and wraps it with the static configLock. prefs must be assigned before migrateKeys runs,
     * because migrateKeys reads it.
     */
    public void initPreferences(){
        Logger2.verbose(TAG, "Setting up CES preferences");

        SharedPreferences preferences = AfwApp.getAppContext().getSharedPreferences("com.lanrilor.androidagent_preferences", Context.MODE_MULTI_PROCESS);
        this.prefs = new LockedSharedPreferences(preferences, configLock);

        migrateKeys();
    }

    /**
     * Null or empty ids are ignored, which keeps the previous id, or the device-uid fallback in
     * getAppCatalogId.
     */
    public void setAppCatalogId(String appCatalogId) {
        if (null != appCatalogId && appCatalogId.length() != 0) {
            PreferencesEditor editor = new PreferencesEditor(prefs);
            editor.putStringIfChanged("AppCatalogId", appCatalogId);
            editor.commit();
        }
    }

    public boolean isDeviceRegistered() {
        return prefs.getBoolean("deviceRegistered", false);
    }

    public boolean isTimeFormat() {
        return prefs.getBoolean("time_format", false);
    }

    public void setAppCatalogUrl(String appCatalogurl) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("AppCatalogUrl", appCatalogurl);
        editor.commit();
    }

    public String getDirectEnrollmentErrorUri() {
        return prefs.getString("com.lanrilor.directenrollment.error_intent_uri", "");
    }

    public boolean isAcmConnectionKeptAlive() {
        return prefs.getBoolean("keepACMConnectionAlive", false);
    }

    /**
     * Despite the name, this builds the device services address. Host and port come from the
     * direct boot store when usesDirectBootStorage is true, else from prefs, and a missing or
     * unparsable port gives 443. The protocol is always https, and the stored useSsl key is not
     * read. The beaconPort key is also written by saveBeaconEndpoint and read by applyBeaconHost,
     * so the last write sets the port for both. Each call builds a new ServerAddress, so callers
     * can set its path independently.
     */
    @Override
    public ServerAddress getPendingToken() {
        final ServerAddress address = new ServerAddress();

        final String host;
        final boolean useSsl;
        final boolean ignoreSslErrors;
        final int port;

        if (usesDirectBootStorage()) {
            host = encryptedPrefs.getValue("deviceServicesHost", "").trim();
            ignoreSslErrors = encryptedPrefs.getBooleanValue("ignoreSslErrors", false);
            port = parseIntOr(encryptedPrefs.getValue("beaconPort", "443"), 443);
        } else {
            host = prefs.getString("deviceServicesHost", "").trim();
            ignoreSslErrors = prefs.getBoolean("ignoreSslErrors", false);
            port = parseIntOr(prefs.getString("beaconPort", "443"), 443);
        }

        // Device services are always reached over https.
        useSsl = true;

        address.setHost(host);
        address.setIgnoreSslErrors(ignoreSslErrors);
        address.setProtocol(useSsl ? "https" : "http");
        address.setPort(port);

        return address;
    }

    public String getDirectEnrollmentOrchestrator() {
        return prefs.getString("direct_enrollment_orchestrator", "");
    }

    public boolean isAcmServerEnabled() {
        return prefs.getBoolean("enableACMServer", false);
    }

    /**
     * Zero throws NullPointerException without writing, as in setBeaconFrequency. Negative values
     * are stored.
     */
    public void setValvazoFrequency(int frequency) {
        if (frequency != 0) {
            PreferencesEditor editor = new PreferencesEditor(prefs);
            editor.putStringIfChanged("valvazoFrequency", String.valueOf(frequency));
            editor.commit();
        } else {
            throw new NullPointerException("The valvazo interval can not be zero");
        }
    }

    /**
     * Get enrollment url for the MDM Enrollment
     */
    public String getMdmEnrollmentUrl() {
        return prefs.getString("mdm.enrollment.url", "");
    }


    public boolean isExplicitAck() {
        return prefs.getBoolean("ExplicitAck", false);
    }

    @Override
    public SecurityLevel getSecurityLevel() {
        return SecurityLevel.fromValue(prefs.getInt("security_level", 0));
    }

    public String getUserDomain() {
        return prefs.getString("userDomain", "");
    }

    public boolean isAutoEnrollmentInProgress() {
        return prefs.getBoolean("afwDoAutoEnrollmentInProgress", false);
    }

    /**
     * Returns the secure channel URL. The stored value is read only while the static cache is null
     * or empty, so a value another process writes after the cache fills is not seen here.
     * hasCapability keeps the cache in step with its own writes.
     */
    @Override
    public String getOrganization() {
        if (TextUtils.isEmpty(cachedSecureChannelUrl)) {
            cachedSecureChannelUrl = prefs.getString("secure_channel_url", null);
        }

        return cachedSecureChannelUrl;

    }

    public boolean isUseGps() {
        return prefs.getBoolean("useGPS", false);
    }

    public boolean isReportBluetoothEvents() {
        return prefs.getBoolean("ReportBluetoothEvents", false);
    }

    public void setInitialSetup(boolean isInitialSetup) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("initialSetup", isInitialSetup);
        editor.commit();
    }

    public boolean isInitialSetup() {
        return prefs.getBoolean("initialSetup", false);
    }

    /**
     * Defaults to true until setCancellableOnboarding stores false.
     */
    public boolean isCancellableOnboarding() {
        return prefs.getBoolean("cancellableOnboarding", true);
    }

    public void setEnrollSuspended(boolean isEnrollmentSuspended) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("enrollSuspended", isEnrollmentSuspended);
        editor.commit();
    }

    public String getEnrollHost() {
        return prefs.getString("enrollHost", "");
    }

    public boolean isContainersEnabled() {
        return prefs.getBoolean("EnableContainers", false);
    }

    public void setEnterpriseEnrollCompliant(boolean enterpriseEnrollCompliant) {
        saveBooleanPref("enterpriseEnrollCompliant", enterpriseEnrollCompliant);
    }

    /**
     * Avenger is reported as LanriLor. An empty stored value returns LanriLor only on the direct
     * boot path. On the prefs path an empty or unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    public EnrollmentEnums.EnrollmentTarget getEnrollmentTarget() {
        final String targetValue;
        if (usesDirectBootStorage()) {
            targetValue = encryptedPrefs.getValue("enrollmentTarget", EnrollmentEnums.EnrollmentTarget.LanriLor.name());
            if (TextUtils.isEmpty(targetValue)) {
                return EnrollmentEnums.EnrollmentTarget.LanriLor;
            }
        } else {
            targetValue = prefs.getString("enrollmentTarget", EnrollmentEnums.EnrollmentTarget.LanriLor.name());
        }
        // valueOf needs the exact constant name that setEnrollmentTarget stores through name().
        final EnrollmentEnums.EnrollmentTarget target = EnrollmentEnums.EnrollmentTarget.valueOf(targetValue);

        return EnrollmentEnums.EnrollmentTarget.Avenger.equals(target) ? EnrollmentEnums.EnrollmentTarget.LanriLor : target;
    }

    public boolean isDndSetEnabled() {
        return prefs.getBoolean("dndSetEnabled", false);
    }

    /**
     * Resets what saveEnrollmentTarget wrote, together with the in-progress flag.
     * isEnrollmentConfigured then returns false, because an empty URL and token fail
     * isValidEnrollmentCredentials.
     */
    public void clearEnrollmentSettings() {
        prefs.edit()
                .putString("mdm.enrollment.url", "")
                .putString("mdm.enrollment.token", "")
                .putInt("mdm.enrollment.target.mode", 0)
                .putBoolean("agent.enrollment.progress", false).commit();
    }

    /**
     * Get enrollment mode for the MDM Enrollment
     */
    public int getMdmEnrollmentTargetMode() {
        return prefs.getInt("mdm.enrollment.target.mode", 0);
    }

    public boolean isDirectEnrollment() {
        return prefs.getBoolean("is_direct_enrollment", false);
    }

    public void setGreenBoxCatalogEnabled(boolean flag) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("EnableGreenBoxCatalog", flag);
        editor.commit();
    }

    /**
     * Get bearer token for the MDM Enrollment
     */
    public String getMdmEnrollmentToken() {
        return prefs.getString("mdm.enrollment.token", "");
    }

    /**
     * Verifies that we have a URL, a token and a supported mode for enrollment.
     */
    public boolean isEnrollmentConfigured() {
        // Re-reads the three stored values on each call and passes them to
        // isValidEnrollmentCredentials; nothing is cached.
        if (isValidEnrollmentCredentials(getMdmEnrollmentUrl(), getMdmEnrollmentToken(), getMdmEnrollmentTargetMode())) {
            return true;
        }

        return false;
    }

    public void setRequireGoogleAccount(boolean isRequireGoogleAccount) {
        // Without a Play Store installed a Google account can't be required
        if (!Utils.isPackageInstalled(AfwApp.getAppContext(), "com.android.market")
                && !Utils.isPackageInstalled(AfwApp.getAppContext(), "com.android.vending")) {
            isRequireGoogleAccount = false;
        }

        saveBooleanPref("require_google_account", isRequireGoogleAccount);
    }

    public String getEnrollUrlLink() {
        return prefs.getString("enrollUrlLink", "");
    }

    public boolean isEnrollSuspended() {
        return prefs.getBoolean("enrollSuspended", false);
    }

    public String getAcmServerExternalUrl() {
        return prefs.getString("acmServerExternalUrl", "");
    }

    public String getDeviceEnterpriseVersion() {
        return prefs.getString("deviceEnterpriseVersion", "");
    }

    /**
     * Protocol versions below 2, including the default 0, always count as compliant. Otherwise a
     * stored false triggers a live client check only when isManaged, the isRdMode key, is true. A
     * passing check is persisted, so later calls return true without checking again. A failing one
     * is not stored and is retried on the next call.
     */
    public boolean isEnterpriseEnrollCompliant() {
        if (getProtocolVersion() < 2) {
            return true;
        }
        boolean isEnterpriseCompliant = prefs.getBoolean("enterpriseEnrollCompliant", false);
        if (!isEnterpriseCompliant) {
            if (isManaged()) {
                isEnterpriseCompliant = AfwApp.getAppContext().getClient().checkEnterpriseCompliance(false);
                if (isEnterpriseCompliant) {
                    setEnterpriseEnrollCompliant(isEnterpriseCompliant);
                }
            }
        }

        return isEnterpriseCompliant;
    }

    /**
     * Save the encrypted hashcode of database password to preference.
     *
     * @param dbPassword Hashcode of database password which needs to be saved in
     *                   preference.
     */
    public void setDbPassword(String dbPassword) {
        // Encrypts before storing, so getDbPasswordHashCode returns ciphertext and getDbPassword
        // returns this input.
        Logger2.verbose(TAG, "setDBPassword() ");
        final PreferencesEditor editor = new PreferencesEditor(prefs);
        String encryptedPassword = ClientCrypto.getClientInstance().encryptString(dbPassword);
        editor.putStringIfChanged("agentdbHashcode", encryptedPassword);
        editor.commit();
    }

    public void setDndValidityTimestamp(String timestamp) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("dndValidityTimestamp", timestamp);
        editor.commit();
    }

    public void setKeepAcmConnectionAlive(boolean isKeepAcmConnectionAlive) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("keepACMConnectionAlive", isKeepAcmConnectionAlive);
        editor.commit();
    }

    public void setDirectEnrollmentErrorUri(String errorUri) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("com.lanrilor.directenrollment.error_intent_uri", errorUri);
        editor.commit();
    }

    public void setDirectEnrollmentOrchestrator(String orchestratorClassName) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("direct_enrollment_orchestrator", orchestratorClassName);
        editor.commit();
    }

    /**
     * Parses the text as an int and stores whether it is non-zero. "0" stores false and "2" stores
     * true; unparsable text falls back to 1, so true. Null input throws from parseIntOr.
     */
    public void setGpsUseCoarseUpdates(String useCoarseUpdates) {
        int value = parseIntOr(useCoarseUpdates, 1);
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("gpsUseCoarseUpdates", value != 0);
        editor.commit();
    }

    public String getAppwrappingDbHashcode() {
        return prefs.getString("appwrapping_dbHashcode", null);
    }

    public void setReportSms(boolean flag) {
        saveBooleanPref("reportSms", flag);
    }

    public void setRelayServerPassiveMode(String relayServerPassiveMode) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerPassiveMode", relayServerPassiveMode);
        editor.commit();
    }

    public void setRelayServerPort(String port) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerPort", port);
        editor.commit();
    }

    public void setRelayServerProtocolId(String relayServerProtocolId) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerProtocolId", relayServerProtocolId);
        editor.commit();
    }

    public void setStagingRequiredFlag(boolean stagingRequired) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("stagingRequired", stagingRequired);
        editor.commit();
    }

    public void setSharedDeviceParentUserName(String sharedDeviceParentUserName) {
        Logger2.info(TAG, "setSharedDeviceParentUserName =" + sharedDeviceParentUserName);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sharedDeviceParentUserName", sharedDeviceParentUserName);
        editor.commit();
    }

    /**
     * Token and URL must be non-empty and the mode must be 1 or 3. Any other mode fails, including
     * the 0 that clearEnrollmentSettings writes.
     */
    public final boolean isValidEnrollmentCredentials(String enrollmentUrl, String enrollmentToken, int targetMode) {
        return !TextUtils.isEmpty(enrollmentToken) &&
                !TextUtils.isEmpty(enrollmentUrl) &&
                (targetMode == 1 || targetMode == 3);
    }

    /**
     * Saves the JSON representation of the shared uid packages.
     *
     * @param sharedUidPackagesJson A JSON-formatted string representation of the
     * 								the shared uid packages.
     */
    public void setSharedUidPackagesJson(String sharedUidPackagesJson) {
        // Null removes the key, so getSharedUidPackagesJson returns its null default again rather
        // than a stored null.
        SharedPreferences.Editor editor = prefs.edit();
        if (sharedUidPackagesJson == null) {
            editor.remove("shared_uid_packages_json");
        } else {
            editor.putString("shared_uid_packages_json", sharedUidPackagesJson);
        }
        editor.commit();
    }

    /**
     * Null removes the key instead of storing null, so getEdmEmailAddress, which reads the same
     * key, then returns its null default.
     */
    public void setEmailAddress(String emailAddress) {
        if (emailAddress == null) {
            prefs.edit().remove("EmailAddress").commit();
        } else {
            prefs.edit().putString("EmailAddress", emailAddress).commit();
        }
    }

    public String getEdmEmailAddress() {
        return prefs.getString("EmailAddress", null);
    }

    public void setSetUserName(String setUserName) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("setUserName", setUserName);
        editor.commit();
    }

    /** The device udid that the agent settings profile gives (its SecureDeviceUdid setting). */
    public void setSecureDeviceUdid(String udid) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("secureDeviceUdid", udid);
        editor.commit();
    }

    /** The agent settings profile's EnterpriseWipeOnRootDetection setting. */
    public void setEnterpriseWipeOnRootDetection(boolean value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("enterpriseWipeOnRootDetection", value);
        editor.commit();
    }

    /** The SDK app that asked the agent to enroll (auto or direct enrollment through the SDK binder). */
    public void setRequestingPackage(String packageName) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("requestingPackage", packageName);
        editor.commit();
    }

    /** The package that the stored authentication token was issued for. */
    public void setTokenPackageName(String packageName) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("tokenPackageName", packageName);
        editor.commit();
    }

    /** The console's flag for showing the enrollment info messages. */
    public void setShowEnrollmentInfoMessages(boolean value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("showEnrollmentInfoMessages", value);
        editor.commit();
    }

    public void setAppInstallPromptInteger(int integerToPrompt) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("appInstallPromptInteger", integerToPrompt);
        editor.commit();
    }

    public void setValidateUsernameMappedOg(String value) {
        prefs.edit().putString("validate_username_mapped_og", value).commit();
    }

    public void setDeviceRegistered(boolean isDeviceRegistered) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("deviceRegistered", isDeviceRegistered);
        editor.commit();
    }

    /**
     * Every value to keep is read before the clear. This includes the device services address from
     * getPendingToken, which may come from the direct boot store that is about to be wiped.
     */
    public void clearAllPreferences() {

        Logger2.verbose(TAG, "clearAllPreferences() ");

        logClearedPreferences();

        // Values that survive the clear
        SharedPreferences.Editor editor = prefs.edit();
        String uuid = prefs.getString("deviceUID", "");
        String enrollUrlLink = getEnrollUrlLink();
        ServerAddress settings = getPendingToken();
        boolean lockAgent = prefs.getBoolean("LOCK_TASK_REQUESTED_BY_AGENT", false);
        String provisioningIntent = prefs.getString("com.lanrilor.provisioning_intent_DO", "");
        boolean amapiEnrollment = prefs.getBoolean("isAmapi", false);

        // The kept keys are put into the same editor after clear, so one commit empties the file
        // and writes them back. isAmapi is restored only when it was true; a false value and a
        // missing one both end up missing.
        editor.clear();
        // Restore the preserved values
        editor.putString("enrollUrlLink", enrollUrlLink);
        editor.putBoolean("LOCK_TASK_REQUESTED_BY_AGENT", lockAgent);
        editor.putString("com.lanrilor.provisioning_intent_DO", provisioningIntent);

        if(amapiEnrollment) {
            editor.putBoolean("isAmapi", true);
        }

        editor.commit();

        // Direct boot storage only exists while the feature flag is on
        if (encryptedPrefs != null) {
            // The direct boot store is cleared as well. The savePref calls below then write the
            // endpoint keys back into it.
            encryptedPrefs.getSharedPreferences().edit().clear().commit();
        }

        // These writes go through savePref after both stores are cleared, so with the feature flag
        // on they land in both stores again. A missing device uid is not written back. The host,
        // SSL flag, ignore flag and port are written even when the host is empty, and the port is
        // always written as text.
        if (uuid.length() > 0) {
            savePref("deviceUID", uuid);
        }
        savePref("deviceServicesHost", settings.getHost().trim());
        savePref("useSsl", true);
        savePref("ignoreSslErrors", settings.isIgnoreSslErrors());
        savePref("beaconPort", String.valueOf(settings.getPort()));

        Logger2.verbose(TAG, "clearAllPreferences() completed");

    }

    public void setHideLanriLorIconFromLauncher(boolean isHide) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("hideLanriLorIconFromAppLauncher", isHide);
        editor.commit();
    }

    public void setDeviceUserModeValue(String deviceUserMode) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("DeviceUserMode", deviceUserMode);
        editor.commit();
    }

    public void setRelayServerHostName(String relayServerHostName) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerHostName", relayServerHostName);
        editor.commit();
    }

    /**
     * Stores the identity certificate and private key paths that getProfile later reads. Both
     * paths have the app data prefix stripped and are encrypted separately. The result is true
     * only when both commits succeed, since &= keeps an earlier failure. An exception on the
     * certificate path writes nothing, but one on the key path leaves the certificate path saved
     * and returns false.
     */
    @Override
    public boolean isCompatibleWith(StringPair identity){
        Preconditions.requireNonNull(identity);
        Preconditions.requireNonNull(identity.key);
        Preconditions.requireNonNull(identity.value);

        Context context = AfwApp.getAppContext();

        String resultIdPath = stripAppDataPrefix(context, identity.key);
        String resultPvtPath = stripAppDataPrefix(context, identity.value);

        if (resultIdPath == null){
            return false;
        }

        try {
            resultIdPath = ClientCrypto.getClientInstance().encryptString(resultIdPath);

            boolean hasStoredProfile = saveStringPref("identity_cert", resultIdPath);

            resultPvtPath = ClientCrypto.getClientInstance().encryptString(resultPvtPath);
            hasStoredProfile &= saveStringPref("identity_pk", resultPvtPath);
            return hasStoredProfile;
        } catch (Exception e) {
            Logger2.error(TAG, "Exception in encrypting identity certificate or private key ", e);
        }

        return false;
    }

    /**
     * Only the host is checked, but the path is trimmed too, so it must also be non-null.
     * buildCommandEndpoint reads the host, port and SSL keys only while advanced settings are on,
     * and reads cmdAppPath in both branches.
     */
    public boolean saveCommandEndpoint(ServerAddress endpoint){
        Preconditions.requireNonNull(endpoint);
        Preconditions.requireNonNull(endpoint.getHost());

        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("cmdAppPath", endpoint.getPath().trim());
        editor.putStringIfChanged("cmdServerAddress", endpoint.getHost().trim());
        editor.putStringIfChanged("cmdPort", String.valueOf(endpoint.getPort()));
        editor.putBooleanIfChanged("cmdUseSsl", endpoint.isUseSsl());
        editor.putBooleanIfChanged("cmdIgnoreSslErrors", endpoint.isIgnoreSslErrors());
        return editor.commit();
    }

    public void setWorkflowFlagWwc(boolean isWwcInSetupWizard) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("a_w_w_c", isWwcInSetupWizard);
        editor.commit();
    }

    public int getAcmPort() {
        return prefs.getInt("acmPort", 0);
    }

    public void setDeviceOwnerType(String deviceOwnerType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("deviceOwnerType", deviceOwnerType);
        editor.commit();
    }

    /**
     * Get the stored Android work LaForge auth token.
     *
     * @return Android work oauth token.
     */
    public String getGalreZoLaForgeAuthToken() {
        return prefs.getString("GalreZoLaForgeAuthToken", null);
    }

    /**
     * Sets password cleared status
     * @param isCleared true if the password was cleared
     */
    public void setPasswordClearedStatus(boolean isCleared) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("passwordClearedStatus", isCleared);
        editor.commit();
    }

    public void setEnterpriseOem(String enterpriseOem) {
        savePref("enterpriseOEM", enterpriseOem);
    }

    public boolean isContainerProfileReceived() {
        return prefs.getBoolean("isContainerProfileReceived", false);
    }

    /**
     * Returns an empty string rather than null when the URL is missing, or when Uri parses it
     * without a host, as with a relative path.
     */
    public String getAutoEnrollHost() {
        String enrollHost = "";
        String enrollUrl = getAutoEnrollUrl();
        if (!TextUtils.isEmpty(enrollUrl)) {
            Uri uri = Uri.parse(enrollUrl);
            if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
                enrollHost = uri.getHost();
            }
        }
        return enrollHost;
    }

    public void setRelayServerVerifyServer(String verifyServer) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerVerifyServer", verifyServer);
        editor.commit();
    }

    public void setUseAcmInsteadOfC2dm(boolean useAcm) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("UseACMInsteadOfC2DM", useAcm);
        editor.commit();
    }

    public void setSdkProfileId(String profileId) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("sdkProfileID", profileId);
        editor.commit();
    }

    public void setServerUrl(String serverURL) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("serverURL", serverURL);
        editor.commit();
    }

    public void setPasscodeClearedInDirectBoot(boolean isPasscodeCleared) {
        if (FeatureFlags.isEnabled()) {
            encryptedPrefs.setBooleanValue("passcodeClearedInDirectBoot", isPasscodeCleared);
        }
    }

    public void setVidmForCicoFlag(boolean useVidm) {
        prefs.edit().putBoolean("vidm_for_cico_flag", useVidm).commit();
    }

    public void setSharedDeviceParentCustomerCodeName(String sharedDeviceParentCustomerCodeName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("sharedDeviceParentCustomerCodeName", sharedDeviceParentCustomerCodeName);
        editor.commit();
    }

    /**
     * Reports the isSDKProfile key that setSdkProfile writes, not the enrollment flag that
     * isDeviceEnrolled reads.
     */
    @Override
    public boolean isEnrolled() {
        return prefs.getBoolean("isSDKProfile", false);
    }

    /**
     * Returns the serverURL key that setServerUrl writes.
     */
    @Override
    public String getServerName(){
        return prefs.getString("serverURL", "");
    }

    /**
     * Reports the isRdMode key. isEnterpriseEnrollCompliant uses it to decide whether to run a
     * live compliance check.
     */
    @Override
    public boolean isManaged() {
        return prefs.getBoolean("isRdMode", false);
    }

    /**
     * Negative values are skipped, and the commit then runs with nothing written. The value is
     * kept as text in minutes, which getGpsSamplingMillis converts.
     */
    public void setGpsSamplingFrequencyTime(int gpsSamplingFrequencyTime) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        if (gpsSamplingFrequencyTime >= 0) {
            editor.putStringIfChanged("gpsSamplingFrequencyTime", String.valueOf(gpsSamplingFrequencyTime));
        }
        editor.commit();
    }

    /**
     * Null or empty groups are ignored, leaving the stored group in place.
     */
    public void setAuthGroup(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("authGroup", value);
        editor.commit();
    }

    /**
     * Hands an auth token to the {@link HmacManager}; the token itself is not stored here.
     *
     * @param authtoken the based64 encoded token sent from the console.
     * @deprecated The auth token is kept in the hmac manager.
     */
    @Deprecated
    public void setAuthToken(String authtoken) {
        Logger2.info(TAG, "Setting auth token. Length of auth token is " + authtoken.length());
        HmacManager.getInstance().updateHmac(authtoken);
    }

    public void setAutoEnrollUrl(String autoEnrollUrl) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("autoEnrollURL", autoEnrollUrl);
        editor.commit();
    }

    /**
     * The path carries an empty blobid parameter, so the returned string is completed by appending
     * a blob id. The host is the device services address whether or not advanced settings are on.
     */
    public String buildBlobEndpoint() {
        String endpoint;
        final ServerAddress serverAddress = getPendingToken();
        serverAddress.setPath( "/DeviceServices/BlobHandler.ashx?blobid=");
        endpoint = serverAddress.toString();
        return endpoint;
    }

    public void setContainerType(String containerType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("containerType", containerType);
        editor.commit();
    }

    // Strip off the app data directory prefix if it exists
    public static String stripAppDataPrefix(Context context, String path) {
        final String appData = context.getFilesDir().getParent();
        if (path.startsWith(appData)) {
            // The extra character also drops the path separator: with app data directory /x/y, the
            // path /x/y/c/id becomes c/id. getProfile and getLocale rebuild the absolute path from
            // such a relative one.
            path = path.substring(appData.length() + 1);
        }
        return path;
    }

    public void setSamlEnrollment(boolean isFromSaml) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("isSAMLEnrollment", isFromSaml);
        editor.commit();
    }

    public void setDeviceServiceVersion(String deviceServiceVersion) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("deviceServiceVersion", deviceServiceVersion);
        editor.commit();
    }

    public boolean isAnalyticsAllowed() {
        return prefs.getBoolean("analyticsAllowed", false);
    }

    public void setLbusEnabled(boolean isEnabled) {
        prefs.edit().putBoolean("lbus_enabled", isEnabled).commit();
    }

    public String getDirectEnrollmentSuccessUri() {
        return prefs.getString("com.lanrilor.directenrollment.success_intent_uri", "");
    }

    public void setDirectEnrollmentSuccessUri(String successUri) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("com.lanrilor.directenrollment.success_intent_uri", successUri);
        editor.commit();
    }

    public boolean isAppControlWhitelistOn() {
        return prefs.getBoolean("appControlWhitelistOn", false);
    }

    public void setSdkSettingsFetchNeeded(boolean needed) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("sdkSettingsFetchNeeded", needed);
        editor.commit();
    }

    public void setSsoRememberUser(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("boolSSORememberUser", value);
        editor.commit();
    }

    public void setDownloadFromPlaystore(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("downloadFromPlaystore", value);
        editor.commit();
    }

    public void setShowEnrollmentScreens(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showEnrollmentScreens", value);
        editor.commit();
    }

    public void setRelayServerUserName(String userName) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerUserName", userName);
        editor.commit();
    }

    public String getCertAllowedSites() {
        return prefs.getString("certAllowedSites", "");
    }

    /**
     * Writes the keys that buildUserProfileEndpoint reads under advanced settings. No path is
     * stored, and the port is saved as text.
     */
    public boolean saveUserProfileEndpoint(ServerAddress endpoint){
        Preconditions.requireNonNull(endpoint);
        Preconditions.requireNonNull(endpoint.getHost());

        final PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("userProfileHost", endpoint.getHost().trim());
        editor.putStringIfChanged("userProfilePort", String.valueOf(endpoint.getPort()));
        editor.putBooleanIfChanged("userProfileUseSSL", endpoint.isUseSsl());
        editor.putBooleanIfChanged("userProfileIgnoreSSLErrors", endpoint.isIgnoreSslErrors());
        return editor.commit();
    }

    public void setAuditLogStatus(boolean status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("auditLogStatus", status);
        editor.commit();
    }

    /**
     * Returns the stored registrationId key.
     */
    @Override
    public String getAgentVersion() {
        return prefs.getString("registrationId", "");
    }

    public void setBiometricMode(int biometricMode) {
        prefs.edit().putInt("BiometricMode", biometricMode).commit();

    }

    /**
     * Saves the Android work LaForge auth token.
     *
     * @param authToken Android work oauth token.
     */
    public void setGalreZoLaForgeAuthToken(String authToken) {
        prefs.edit().putString("GalreZoLaForgeAuthToken", authToken).commit();
    }

    /**
     * Returns the server certificate path that isAllowedUser stored, not a locale. The value is
     * decrypted and made absolute under the app data directory when it lacks that directory. A
     * missing key, or a failure while decrypting, gives null.
     */
    @Override
    public String getLocale() {
        final String encryptedServerCert = prefs.getString("server_cert", null);
        if (encryptedServerCert == null) {
            return null;
        }

        final String appData = AfwApp.getAppContext().getFilesDir().getParent();
        String serverCertPath = null;
        try {
            serverCertPath = ClientCrypto.getClientInstance().decryptString(encryptedServerCert);
            if (!serverCertPath.contains(appData)) {
                serverCertPath = new File(appData, serverCertPath).getAbsolutePath();
            }
        } catch (Exception e) {
            Logger2.error("Exception in decrypting server certificate " + e);
        }
        return serverCertPath;
    }

    /**
     * Persist the device enrolled status.
     *
     * @param deviceEnrolled true if the device is enrolled
     */
    public void setDeviceEnrolled(boolean deviceEnrolled) {

        // An unenroll is traced with the caller's stack and a wipe log entry before the write.
        // savePref then mirrors the value into the direct boot store when the feature flag is on.
        if (!deviceEnrolled) {
            Logger2.verbose(TAG, "setDeviceEnrolled() " + deviceEnrolled + "  " + Log.getStackTraceString(new Exception()));
            WipeLog crittercism = new WipeLog(AfwApp.getAppContext());
            crittercism.logMessage("device_enrolled_status", new String[0]);
        }

        savePref("deviceEnrolled", deviceEnrolled);

    }

    public void setAttestation(String attestationValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Attestation", attestationValue);
        editor.commit();
    }

    public void setCurrentUserName(String currentUserName) {
        Logger2.info(TAG, "setCurrentUserName " + currentUserName);
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("currentUserName", currentUserName);
        editor.commit();
    }

    /**
     * Set flag for fresh enrollment.
     *
     * @param freshEnrollment true for a fresh enrollment
     */
    public void setFreshEnrollment(boolean freshEnrollment) {
        prefs.edit().putBoolean("fresh_enrollment", freshEnrollment).commit();
    }

    public String getAppwrappingDbPassword() {
        String value = prefs.getString("appwrapping_dbHashcode", null);
        if (value == null) {
            return value;
        }
        return ClientCrypto.getClientInstance().decryptString(value);
    }

    /**
     * Failures of the breadcrumb wrapper are logged and swallowed, so callers such as
     * setUpgradeManagerVersion are not interrupted after their commit.
     */
    public final void logMessage(String message){

        try{
            CrittercismWrapper crittercism = new CrittercismWrapper(AfwApp.getAppContext());
            crittercism.leaveBreadcrumb(new String[]{message});
        }
        catch(Exception e){
            Logger2.error(TAG, "Exception for logging message : ", e);
        }

    }

    public void setWorkflowFlagSsc(boolean isSscInSetupWizard) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("a_w_s_s_c", isSscInSetupWizard);
        editor.commit();
    }

    public void setBrandingEnabled(boolean value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("brandingEnabled", value);
        editor.commit();
    }
    
    /**
     * Returns this app's package name; nothing in prefs is read.
     */
    @Override
    public String getUsername() {
        return AfwApp.getAppContext().getPackageName();
    }

    public void setSolleNoSuccess(boolean value) {
        prefs.edit().putBoolean("certpinningsuccess", value).commit();
    }

    public void setProtocolVersion(int value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("protocolVersion", value);
        editor.commit();
    }

    public void setEnterpriseWiped(boolean enterpriseWiped) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isEnterpriseWiped", enterpriseWiped);
        editor.commit();
    }

    /**
     * Reads the store that usesDirectBootStorage selects. setAfwProvisioningMode writes through
     * savePref, so both stores can serve this.
     */
    public int getAfwProvisioningMode() {
        if (usesDirectBootStorage()) {
            return encryptedPrefs.getIntValue("AfwProvisioningMode", 0);
        } else {
            return prefs.getInt("AfwProvisioningMode", 0);
        }
    }

    public void setUserDomain(String userDomain) {
        prefs.edit().putString("userDomain", userDomain).commit();
    }

    public boolean isBrandingEnabled() {
        return prefs.getBoolean("brandingEnabled", false);
    }

    public String getBrandingLogoIdentifier() {
        return prefs.getString("brandingLogoIdentifier", "");
    }

    public int getBrandingPrimaryColor() {
        return prefs.getInt("brandingPrimaryColor", 0xFFFFFFFF);
    }

    public int getBrandingSecondaryColor() {
        return prefs.getInt("brandingSecondaryColor", 31083);
    }

    /**
     * Writes the flag that isEnrollmentInProgress reads and clearEnrollmentSettings resets.
     */
    public void setTalviLinProgress(boolean isEnrolling) {
        prefs.edit().putBoolean("agent.enrollment.progress", isEnrolling).commit();
    }

    public void setBrandingPrimaryColor(int color) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("brandingPrimaryColor", color);
        editor.commit();
    }

    /**
     * Reports the beaconEnableGPSUpdates key.
     */
    @Override
    public boolean isSecure() {
        return prefs.getBoolean("beaconEnableGPSUpdates", false);
    }

    /**
     * Returns prevServerURL, which setAccessToken writes.
     */
    @Override
    public String getHostname() {
        return prefs.getString("prevServerURL","");
    }

    /**
     * The version is committed first and then left as a breadcrumb. getRetryCount reads the same
     * key.
     */
    public void setUpgradeManagerVersion(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("upgrade_manager_version", value);
        editor.commit();
        String message = "setUpgradeManagerVersion has been triggered: Version : " + value ;
        logMessage(message);
    }

    public void setUserSecurityType(int value) {
        prefs.edit().putInt("userSecurityType", value).commit();
    }

    /**
     * Stores the secure channel URL and refreshes the static cache only when the commit succeeds,
     * so a failed write leaves the earlier cached value in place.
     */
    @Override
    public boolean hasCapability(String organization) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("secure_channel_url", organization);
        boolean saved = edit.commit();
        if (saved) {
            cachedSecureChannelUrl = organization;
        }

        return saved;
    }

    /**
     * Reads any key as a string, with null when the key is missing.
     */
    public String getPrefValue(String key) {
        return prefs.getString(key, null);
    }

    public void setCredentialStorageCertInstalled(boolean b) {
        final PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("credential_storage_cert_installed", b);
        editor.commit();
    }

    /**
     * Returns the trimmed customer group code that setActivationCode stores.
     */
    @Override
    public String getEnvironment() {
        return prefs.getString("beaconCustomerGroupCode", "").trim();
    }

    /**
     * Stored as an int under its own key and read by getValvazoSamplingFrequency with default 15.
     * Unlike setValvazoFrequency, this accepts zero.
     */
    public void setValvazoSamplingFrequency(int valvazoSamplingFrequency) {
        final SharedPreferences.Editor editorPrefs = prefs.edit();
        editorPrefs.putInt("interrogatorsampingfrequency", valvazoSamplingFrequency);
        editorPrefs.commit();
    }

    /**
     * Only positive values are stored, as text; any other input leaves the old value.
     */
    public void setProfileSamplingFrequency(int samplingFrequencey) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        if (samplingFrequencey > 0) {
            editor.putStringIfChanged("profileSamplingFrequency", String.valueOf(samplingFrequencey));
        }
        editor.commit();
    }

    public void setRegistrationTypePo(int registrationTypePo) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("RegistrationTypePo", registrationTypePo);
        editor.commit();
    }

    public void setRelayServerPath(String path) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("RelayServerPath", path);
        editor.commit();
    }

    /**
     * The path is committed in one editor. The host, port, SSL flag and ignore flag are then
     * written through savePref, which mirrors them into the direct boot store. The
     * non-short-circuit & ensures every write runs even after a failure.
     */
    public boolean saveBeaconEndpoint(ServerAddress endpoint){
        Preconditions.requireNonNull(endpoint);
        Preconditions.requireNonNull(endpoint.getHost());
        Preconditions.requireNonNull(endpoint.getPath());

        boolean success;
        final PreferencesEditor editor = new PreferencesEditor(prefs);
        // beaconAppPath goes only to prefs, and getToken reads it from there in both branches.
        editor.putStringIfChanged("beaconAppPath", endpoint.getPath().trim());
        success = editor.commit();
        success &= savePref("beaconHost", endpoint.getHost().trim());
        success &= savePref("beaconPort", String.valueOf(endpoint.getPort()));
        success &= savePref("beaconUseSSL", endpoint.isUseSsl());
        return savePref("beaconIgnoreSSLErrors", endpoint.isIgnoreSslErrors()) & success;
    }

    public void setAuditLoggingCriticalSize(int auditLogFileCriticalSize) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("auditLoggingCriticalSize", auditLogFileCriticalSize);
        editor.commit();
    }

    /**
     * Removes a 'shared preference'.
     *
     * @param key The key of the preference to remove.
     */
    /**
     * The kiosk launcher's stored configuration; null clears it.
     */
    public void setKioskLauncherConfig(String config) {
        if (config == null) {
            removePref("kioskLauncherConfig");
        } else {
            saveString("kioskLauncherConfig", config);
        }
    }

    /**
     * Removes one key from the main file only; the direct boot store keeps any copy that savePref
     * made.
     */
    public void removePref(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Returns the value setUpgradeManagerVersion stored, or 0 when none is stored.
     */
    @Override
    public int getRetryCount() {
        return prefs.getInt("upgrade_manager_version", 0);
    }

    public void setTimeSyncPeriodValue(int value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("TimeSyncPeriod", value);
        editor.commit();
    }

    public void setWorkspaceExitMode(int workspaceExitMode) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("workspaceExitMode", workspaceExitMode);
        editor.commit();
    }

    public void setCancellableOnboarding(boolean isCancellableOnboarding) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("cancellableOnboarding", isCancellableOnboarding);
        editor.commit();
    }

    public void setEnrollmentPort(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("enrollmentPort", value);
        editor.commit();
    }

    /**
     * Store the active profile group's uuid which contains all the restrictions applied by the launcher on the device.
     * @param profileGroupUuid - the active profile group uuid
     */
    public void setLauncherAppliedProfileGroupUuid(String profileGroupUuid) {
        SharedPreferences.Editor editor = prefs.edit();
        if (profileGroupUuid == null) {
            editor.remove("launcher_applied_profile_group_uuid");
        } else {
            editor.putString("launcher_applied_profile_group_uuid", profileGroupUuid);
        }
        editor.commit();
    }

    /**
     * Negative values are skipped; others are stored as text.
     */
    public void setGpsSamplingFrequencyDistance(int gpsSamplingFrequencyDistance) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        if (gpsSamplingFrequencyDistance >=0) {
            editor.putStringIfChanged("gpsSamplingFrequenctDistance", String.valueOf(gpsSamplingFrequencyDistance));
        }
        editor.commit();
    }

    public void setUseGps(boolean useGPS) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("useGPS", useGPS);
        editor.commit();
    }

    public void setDeviceEnterpriseVersion(String deviceEnterpriseVersion) {
        saveString("deviceEnterpriseVersion", deviceEnterpriseVersion);
    }

    /**
     * Writes to the main file only and returns the commit result. Values saved this way by
     * isAllowedUser and isCompatibleWith never reach the direct boot store.
     */
    public final boolean saveStringPref(String key, String value){
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public void setBrandingLogoIdentifier(String value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("brandingLogoIdentifier", value);
        editor.commit();
    }

    public void setProfileApplySwitch(boolean value) {
        savePref("profileApplySwitch", value);
    }

    public int getIntPref(String key) {
        return prefs.getInt(key, 0);
    }

    public void setCheckForCmd(boolean value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("checkForCmd", value);
        editor.commit();
    }

    /**
     * Stores the level's value for getSecurityLevel and returns whether the commit succeeded; no
     * support test is made.
     */
    @Override
    public boolean supportsSecurityLevel(SecurityLevel securityLevel) {
        Preconditions.requireNonNull(securityLevel);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("security_level", securityLevel.value);
        return editor.commit();
    }

    public void setAppControlWhitelistOn(boolean whiteListOn) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("appControlWhitelistOn", whiteListOn);
        editor.commit();
    }

    public void setClearPasscodeCmdPending(boolean clearPasscodeCmdPending) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("clearpasscodecmdpending", clearPasscodeCmdPending);
        editor.commit();
    }

    public void setCertAllowedSites(String certAllowedSites) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("certAllowedSites", certAllowedSites);
        editor.commit();
    }

    /**
     * Builds the beacon check-in address. With advanced settings on it uses the beacon host keys
     * through applyBeaconHost; otherwise it uses the device services address. The path is
     * beaconAppPath and beaconOperationName, each trimmed and joined by one slash. With neither
     * stored, the default app path gets /checkin appended.
     */
    @Override
    public ServerAddress getToken() {
        ServerAddress serverAddress = new ServerAddress();
        if (isAdvancedSettingsEnabled()) {
            applyBeaconHost(serverAddress);
        } else {
            serverAddress = getPendingToken();
        }
        String path = prefs.getString("beaconAppPath", "/DeviceServices/airwatchbeacon.svc").trim();
        path = path + "/" + prefs.getString("beaconOperationName", "checkin").trim();
        serverAddress.setPath(path);

        return serverAddress;
    }

    public void setEnableSmsCapture(boolean enableSmsCapture) {
        saveBooleanPref("enableSMSCapture", enableSmsCapture);
    }

    public void setDndSetEnabled(boolean value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("dndSetEnabled", value);
        editor.commit();
    }

    public void setUserIdentifier(String userIdentifyToken) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("userIdentifier", userIdentifyToken);
        editor.commit();
    }
    /**
     * Setter for email address of the Android work mail account.
     *
     */
    public void setGalreZoEmailAddress(String emailAddress) {
        // Null removes the key, so getGalreZoEmailAddress returns its null default.
        if (emailAddress == null) {
            prefs.edit().remove("GalreZoEmailAddress").commit();
        } else {
            prefs.edit().putString("GalreZoEmailAddress", emailAddress).commit();
        }
    }

    public void setGalreZoLaForgeEmailAddress(String laForgeEmailAddress) {
        prefs.edit().putString("GalreZoLaForgeEmailAddress", laForgeEmailAddress).commit();

    }

    /**
     * Store string value with the specified key.
     */
    public void saveString(String key, String value) {
        // Writes to the main file only, never to the direct boot store.
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged(key, value);
        editor.commit();
    }


    /**
     * Store enrollment target in the configuration manager.
     *
     * @param target to store
     */
    public void setEnrollmentTarget(EnrollmentEnums.EnrollmentTarget target) {
        // Stores the enum name through savePref, so both stores hold a name that
        // getEnrollmentTarget's valueOf accepts. A null target throws NullPointerException.
        savePref("enrollmentTarget", target.name());
    }

    public void setBrandingSecondaryColor(int color) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("brandingSecondaryColor", color);
        editor.commit();
    }

    /**
     * Encrypts before storing; getAppwrappingDbPassword decrypts and getAppwrappingDbHashcode
     * returns the ciphertext.
     */
    public void setAppwrappingDbHashcode(String value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        String encryptedPassword = ClientCrypto.getClientInstance().encryptString(value);
        editor.putStringIfChanged("appwrapping_dbHashcode", encryptedPassword);
        editor.commit();
    }

    /**
     * Only the host and port are stored, both in prefs. getSettings reads them while advanced
     * settings are on.
     */
    public boolean saveValvazoEndpoint(ConsoleConnection endpoint) {
        Preconditions.requireNonNull(endpoint);
        Preconditions.requireNonNull(endpoint.getHost());

        final PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("valvazoServerAddress", endpoint.getHost().trim());
        editor.putStringIfChanged("valvazoPort", String.valueOf(endpoint.getPort()));
        return editor.commit();
    }

    public void setWorkAppPasscodeGracePeriod(long timeStamp) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putLongIfChanged("workAppPasscodeGracePeriod", timeStamp);
        editor.commit();
    }

    /**
     * Stores prevServerURL, which getHostname reads back; no token is kept.
     */
    @Override
    public void setAccessToken(String deviceServices) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("prevServerURL", deviceServices);
        editor.commit();
    }

    public void setIntDeviceOwnerType(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("intDeviceOwnerType", value);
        editor.commit();
    }

    /**
     * Returns getAppVersion's result.
     */
    @Override
    public String getRealm(){
        return getAppVersion();
    }

    public void setIntPref(String key, int value) {
        final SharedPreferences.Editor editorPrefs = prefs.edit();
        editorPrefs.putInt(key, value);
        editorPrefs.commit();
    }

    /**
     * Same effect as setIntPref.
     */
    public void setIntPrefAlt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * All four writes go through savePref, so getPendingToken finds them in whichever store it
     * reads. useSsl is stored as true, though getPendingToken uses https without reading it. The
     * commit results of the individual writes are not checked.
     */
    public void setDeviceServicesEndpoint(ServerAddress endpoint){
        Preconditions.requireNonNull(endpoint);
        Preconditions.requireNonNull(endpoint.getHost());

        // Device services endpoints are always stored as ssl.
        savePref("deviceServicesHost", endpoint.getHost().trim());
        savePref("useSsl", true);
        savePref("ignoreSslErrors", endpoint.isIgnoreSslErrors());
        savePref("beaconPort", String.valueOf(endpoint.getPort()));
    }

    public void setRegistrationTypeDo(int registrationTypeDo) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("RegistrationTypeDo", registrationTypeDo);
        editor.commit();
    }

    public void setStringPref(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void setGalreZoTokenTarget(int tokenTarget) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("GalreZoTokenTarget", tokenTarget);
        editor.commit();
    }

    /**
     * Fills the advanced-settings beacon host, port and SSL values into the caller's address and
     * leaves its path alone. Unlike getPendingToken, a missing or unparsable port gives 80 and SSL
     * defaults to off. With nothing stored, the address is plain http on port 80 with an empty
     * host.
     */
    public final void applyBeaconHost(ServerAddress serverAddress) {
        final String commandProcessorHost;
        final int commandProcessorPort;
        final boolean commandProcessorSsl;
        final boolean ignoreSslErrors;

        if (usesDirectBootStorage()) {
            commandProcessorHost = encryptedPrefs.getValue("beaconHost", "").trim();
            commandProcessorPort = parseIntOr(encryptedPrefs.getValue("beaconPort", "80"), 80);
            commandProcessorSsl = encryptedPrefs.getBooleanValue("beaconUseSSL", false);
            ignoreSslErrors = encryptedPrefs.getBooleanValue("beaconIgnoreSSLErrors", false);
        } else {
            commandProcessorHost = prefs.getString("beaconHost", "").trim();
            commandProcessorPort = parseIntOr(prefs.getString("beaconPort", "80"), 80);
            commandProcessorSsl = prefs.getBoolean("beaconUseSSL", false);
            ignoreSslErrors = prefs.getBoolean("beaconIgnoreSSLErrors", false);
        }

        serverAddress.setIgnoreSslErrors(ignoreSslErrors);
        serverAddress.setHost(commandProcessorHost);
        serverAddress.setPort(commandProcessorPort);
        serverAddress.setProtocol(commandProcessorSsl ? "https" : "http");
    }

    public void setBrandLogoUrl(String url) {
        prefs.edit().putString("brand_logo_url", url).commit();
    }

    /**
     * Goes through savePref, so getAfwProvisioningMode can read the value from either store.
     */
    public void setAfwProvisioningMode(int value) {
        savePref("AfwProvisioningMode", value);
    }

    public void setAnalyticsAllowed(boolean isAllowed) {
        prefs.edit().putBoolean("analyticsAllowed", isAllowed).commit();
    }

    /**
     * Writes to the main file only; setReportCalls, setReportSms and the other callers rely on
     * this.
     */
    public void saveBooleanPref(String key, boolean value) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged(key, value);
        editor.commit();
    }

    /**
     * Converts minutes to milliseconds and raises anything at or below 600000. For example, 5
     * minutes gives 300000, which becomes 600000, while 15 gives 900000. Inputs above 35791
     * overflow int: 40000 gives -1894967296, which the floor also turns into 600000.
     */
    public void setTimeoutValue(int value) {
        int result = value * 60 * 1000;
        /*
         * Values from server are given in minutes; anything at or below 10 minutes
         * is raised to 10 minutes.
         */
        if (result <= 600000) {
            result = 600000;
        }

        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("TimeoutValue", result);
        editor.commit();
    }

    public void setPasscodeGracePeriodUpdated(long timeStamp) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putLongIfChanged("passcodeGracePeriodUpdated", timeStamp);
        editor.commit();
    }

    /**
     * Puts the device uid from the given context into the EULA acceptance path. The host is the
     * device services address whether or not advanced settings are on.
     */
    public ServerAddress buildEulaEndpoint(Context context) {
        final ServerAddress serverAddress = getPendingToken();
        String path = String.format("deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/accepteula",
                LanriLorDevice.getAwDeviceUid(context));
        serverAddress.setPath(path);
        return serverAddress;
    }

    /**
     * Reports only while the cope_migration_feature_flag feature is enabled. SUCCESS sends an
     * empty detail. Any other code sends StatusCode_ followed by the enum constant's name.
     */
    @Override
    public void onBeaconResponse(BeaconResponseStatusCode statusCode) {
        if (AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag")) {
            HealthReporter reporter = new HealthReporter(HealthReporter.HealthEventType.BEACON_RESULT, AfwApp.getAppContext(),
                    this);
            if (statusCode == BeaconResponseStatusCode.SUCCESS) {
                reporter.handleEvent(true, "");
            } else {
                reporter.handleEvent(false, "StatusCode_" + statusCode.name());
            }
        }
    }

    /**
     * Null or empty arrays are ignored with a log entry. Otherwise the bytes are stored as
     * ClientCrypto ciphertext.
     */
    public void setSharedDeviceParentUserPassword(byte[] password) {
        if (ArrayUtils2.isEmpty(password)) {
            Logger2.verbose(TAG, "setSharedDeviceParentUserPassword() can't be null");
            return;
        }

        String encryptedPassword = ClientCrypto.getClientInstance().encryptBytes(password);

        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("sharedDeviceParentUserPassword", encryptedPassword);
        editor.commit();
    }

    public void setAcmPort(int acmPort) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("acmPort", acmPort);
        editor.commit();
    }

    public void saveLongPref(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setEnableAcmServer(boolean enableAcmServer) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("enableACMServer", enableAcmServer);
        editor.commit();
    }

    public int getIntPrefOrDefault(String key, int val) {
        return prefs.getInt(key, val);
    }

    /**
     * Stores the version text from a beacon message as the console version that getConsoleVersion
     * returns.
     */
    @Override
    public void onBeaconMessage(String versionStr) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("consoleVersion", versionStr);
        editor.commit();
    }

    public void setAfwDoAutoEnrollmentInProgress(boolean isAfwDoAutoEnrollmentInProgress){
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("afwDoAutoEnrollmentInProgress", isAfwDoAutoEnrollmentInProgress);
        editor.commit();
    }

    /**
     * Stores the mode's int. getDeviceUserMode maps it back, and only Single's int returns Single.
     */
    public void setDeviceUserMode(EnrollmentEnums.DeviceUserMode deviceUserMode) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("deviceUserMode", deviceUserMode.getInt());
        editor.commit();
    }

    public void setEnrollmentMode(EnrollmentEnums.EnrollmentType enrollmentType) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("enrollmentMode", enrollmentType.getInt());
        editor.commit();
    }

    /**
     * The int that setAccountManagementType stored; 0 until one is stored.
     */
    public int getAccountManagementType() {
        return prefs.getInt("accountManagementType", 0);
    }

    public void setAccountManagementType(EnrollmentEnums.AccountManagementType accountManagementType) {
        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putIntIfChanged("accountManagementType", accountManagementType.getInt());
        editor.commit();
    }

    /**
     * Null or empty input leaves the stored password untouched. getEncryptedPassword returns the
     * decrypted bytes.
     */
    public void setEncryptedPassword(byte[] password) {
        if (ArrayUtils2.isEmpty(password)) {
            Logger2.info(TAG, "Password cannot be empty");
            return;
        }

        String encryptedPassword = ClientCrypto.getClientInstance().encryptBytes(password);

        PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putStringIfChanged("encryptedPassword", encryptedPassword);
        editor.commit();
    }

    /**
     * Returns the app's user agent string rather than a host name.
     */
    @Override
    public String getHost(){
        AfwApp.getAppContext();
        return AfwApp.getUserAgentString();
    }

    /**
     * Stores the given long under beaconReceivedOn, which getBeaconReceivedOn returns.
     */
    @Override
    public void setTimeout(long connectTimeout) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("beaconReceivedOn", connectTimeout);
        editor.commit();
    }

    /**
     * Queues secure channel setup on the Beacon task queue instead of running it on the caller's
     * thread. The runnable fetches the singleton when it runs, so it uses whichever instance
     * exists then. A failed setup is only logged.
     */
    @Override
    public void attach(Context context){

        final Runnable syncRequest = new Runnable(){
            @Override
            public void run() {
                if (!RequestBuilder.syncRequest(AfwApp.getAppContext(), getInstance()).isConfigured()) {
                    Logger2.error(TAG, "Error setting up secure channel");
                }
            }
        };
        TaskQueueManager.getInstance().post("Beacon", syncRequest);
    }

    /**
     * Stores the stage's value field, which getPostEnrollWizardStage maps back through
     * WizardStage.getValue. A null stage throws NullPointerException.
     */
    public void setPostEnrollWizardState(WizardStage value) {
        final SharedPreferences.Editor editorPrefs = prefs.edit();
        editorPrefs.putInt("post_enroll_wizard_state", value.value);
        editorPrefs.commit();
    }

    /**
     * Embeds the device uid and the given app uid in the EULA fetch path on the device services
     * address.
     */
    public ServerAddress buildEulaFetchEndpoint(Context context, String awAppUid) {
        final ServerAddress serverAddress = getPendingToken();
        String path = String.format("deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/fetcheula/appid/%s",
                LanriLorDevice.getAwDeviceUid(context), awAppUid);
        serverAddress.setPath(path);
        return serverAddress;
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getStringPref(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public long getLongPref(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * value is unboxed, so a null Boolean throws NullPointerException before anything is written.
     */
    public void setAfwManagedProfileProvisioningInProgress(Boolean value) {
        final PreferencesEditor editor = new PreferencesEditor(prefs);
        editor.putBooleanIfChanged("AfwManagedProfileProvisioningInProgress", value.booleanValue());
        editor.commit();

    }

    /**
     * Writes the main file first and returns that result. With the feature flag on, the same value
     * is then written into the direct boot store, and that result is ignored. Keys that getters
     * read through usesDirectBootStorage are written this way, so both stores stay in step.
     */
    public final <T> boolean savePref(String key, T value){
        boolean success = savePrefWithEditor(key, value, new PreferencesEditor(prefs));
        if (FeatureFlags.isEnabled()){
            // The direct boot storage result does not change the returned value
            savePrefWithEditor(key, value, new PreferencesEditor(encryptedPrefs.getSharedPreferences()));
        }
        return success;
    }

    /**
     * Picks the put method by runtime type: String, Boolean, Integer or Long. Any other type, and
     * null, matches no branch and returns false without committing. For example, savePref(key, 5)
     * boxes to Integer and takes the int branch, while 5L takes the long branch.
     */
    public final <T> boolean savePrefWithEditor(String key, T value, PreferencesEditor editor){

        final boolean success;

        if (value instanceof String) {
            success = editor.putStringIfChanged(key, (String) value).commit();
        } else if (value instanceof Boolean) {
            success = editor.putBooleanIfChanged(key, (boolean)value).commit();
        } else if (value instanceof Integer) {
            success = editor.putIntIfChanged(key, (int)value).commit();
        } else if (value instanceof Long) {
            success = editor.putLongIfChanged(key, (long)value).commit();
        } else {
            success = false;
        }

        return success;
    }

}
