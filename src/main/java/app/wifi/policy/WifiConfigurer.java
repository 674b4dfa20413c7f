/*
 * Declares the Wi-Fi and device-management contract that a configurer implements, on top of
 * ProfileStatus2. Most members are abstract. The default methods either forward to one abstract
 * member under a caller-facing name, return a fixed answer, or ask platform services directly.
 * Those services are keyguard, user restrictions, secure settings, KeyChain, and the device policy
 * from PolicyFactory. The interface keeps no state, so every platform answer is read fresh on each
 * call.
 */
package app.wifi.policy;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.UserManager;
import android.provider.Settings;
import android.security.KeyChain;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.lanrilor.agent.enterprise.wifi.strategy.WifiConfigurationStrategy;
import com.lanrilor.bizlib.appmanagement.ApplicationInformation;
import com.lanrilor.bizlib.model.CertificateDefinitionAnchorApp;
import com.lanrilor.core.LanriLorEnum;

import app.command.contract.ProfileStatus2;
import app.deviceadmin.DeviceAdmin;
import app.devicepolicy.PolicyFactory;
import app.util2.Logger2;
import com.lanrilor.afw.lib.AfwApp;
import app.profile.WifiConfig;
import app.profile.datetime.DateTimeSettings;
import app.settings2.TaskFuture;
import app.wifi.WifiConnector;

import java.security.cert.X509Certificate;

public interface WifiConfigurer extends ProfileStatus2 {

    boolean isAutoConnectEnabled();

    boolean isCertificateInstalled();

    boolean isWifiSupported();

    boolean isWifiEnabled();

    String[] getCertificateAliases();

    String getConfigName();

    boolean isSecured();

    boolean isEnterprise();

    boolean isCaCertRequired();

    boolean isEapEnabled();

    boolean isWifiManaged();

    long getLastUpdateTime();

    boolean isPrerequisiteMet();

    String[] getRequiredPackages();

    boolean isOemPolicy();

    boolean isSilent();

    boolean isPeapConfigured();

    boolean isDerivedCredential();

    boolean isNetworkAvailable();

    int getAttempts();

    LanriLorEnum.InstallStatus installApp(CertificateDefinitionAnchorApp certificateDefinitionAnchorApp);

    WifiConnector checkConfiguration(WifiConfigurationStrategy wifiConfigurationStrategy, WifiConfig wifiConfig, WifiManager wifiManager);

    TaskFuture<Boolean> checkAsync(@NonNull String packageName);

    void handleBroadcast(Context context, Intent intent);

    void setConfig(WifiConfig config);

    void setAutoConnect(boolean autoConnect);

    boolean canEnable(int networkId);

    boolean isInstalledApp(ApplicationInformation applicationInformation);

    boolean matchesCertificates(CertificateDefinitionAnchorApp certificateDefinitionAnchorApp, CertificateDefinitionAnchorApp certificateDefinitionAnchorApp2, WifiConfig wificonfiguration);

    boolean isDateTimeConfigured(DateTimeSettings dateTimeSettings);

    boolean setPackageEnabled(String packageName, boolean enabled);

    boolean setPackageEnabledWithRetry(String packageName, boolean enabled, int numberOfProfiles);

    boolean matchesCertificate(X509Certificate certificate, CertificateDefinitionAnchorApp certificateDefinitionAnchorApp);

    boolean applySettings(boolean complete, boolean managed, boolean autoConnect, String ssid, boolean hidden, boolean secured, boolean enabled, String password,
                          boolean proxy, boolean eap, String packageName);

    Pair<Boolean, String> validateApp(@NonNull String packageName);

    void sendResult(Context context, Intent intent);

    boolean isActive();

    boolean isEnabledState(int networkState);

    boolean isConfigValid(WifiConfig wifiConfig);

    boolean isProfileValid(DateTimeSettings dateTimeSettings);

    boolean needsUpdate(boolean dateTimeSettings);

    int getPriority();

    boolean isConfigMatch(WifiConfig wifiConfig);

    boolean shouldRetry(boolean dateTimeSettings);

    boolean isDefault();

    boolean isPackageAllowed(String packageName);

    boolean isForced(boolean dateTimeSettings);

    void removePackage(String packageName);

    boolean isUpdatable();

    boolean isAllowed(boolean dateTimeSettings);

    boolean isDisabled();

    boolean isSilentInstallAllowed();

    boolean isUnlocked();

    boolean isConnected();

    boolean isOutdated();

    @Override
    String getName();

    boolean isEapTls();

    boolean isPasswordRequired();

    boolean isSsidHidden();

    boolean isProxyEnabled();

    boolean isSecurityRequired();

    void reset();

    void refresh();

    void clearCache();

    boolean isComplete();

    boolean isValidated();

    String getSsid();

    // The members below are the names the callers use; each stands for the member above that does
    // the same work (one member, two names), so an implementation writes it once.

    default TaskFuture<Boolean> wipe(String reason) {
        // Both wipe names pass the reason string to checkAsync as its packageName argument and
        // return that future unchanged.
        return checkAsync(reason);
    }

    default TaskFuture<Boolean> wipeData(String reason) {
        return checkAsync(reason);
    }

    /**
     * The token goes in as validateApp's packageName, and the pair comes back unchanged.
     */
    default Pair<Boolean, String> checkDoMigration(@NonNull String authToken) {
        return validateApp(authToken);
    }

    default WifiConnector newConnector(WifiConfigurationStrategy strategy, WifiConfig config, WifiManager wifiManager) {
        return checkConfiguration(strategy, config, wifiManager);
    }

    default boolean applyFusionSettings(boolean set80211d, boolean enable80211d, boolean countryCodeSet, String countryCode,
                                        boolean rfBandSet, boolean band24Set, boolean band24Enable, String band24Channel,
                                        boolean band5Set, boolean band5Enable, String band5Channel) {
        // Arguments map by position. set80211d becomes complete, countryCode becomes ssid,
        // band24Channel becomes password, and band5Channel becomes packageName. The remaining
        // booleans follow in the same order.
        return applySettings(set80211d, enable80211d, countryCodeSet, countryCode, rfBandSet, band24Set, band24Enable,
                band24Channel, band5Set, band5Enable, band5Channel);
    }

    default boolean installEapNetwork(CertificateDefinitionAnchorApp clientCertificate, CertificateDefinitionAnchorApp caCertificate,
                                      WifiConfig config) {
        // The client certificate goes first and the CA certificate second, matching
        // matchesCertificates' parameter order.
        return matchesCertificates(clientCertificate, caCertificate, config);
    }

    default LanriLorEnum.InstallStatus installCertificate(CertificateDefinitionAnchorApp certificate) {
        // Returns the install status that installApp gives for this certificate.
        return installApp(certificate);
    }

    default boolean isCertificateInstalled(X509Certificate certificate, CertificateDefinitionAnchorApp definition) {
        return matchesCertificate(certificate, definition);
    }

    default void applyWifiConfig(WifiConfig config) {
        // Only stores the config through setConfig; it does not connect.
        setConfig(config);
    }

    default String getGsfAndroidId() {
        // The value comes from getLabel, inherited from ProfileStatus2. isGsfAvailable reads it
        // through this method, so overriding this changes both.
        return getLabel();
    }

    /**
     * The enterprise manager's own report of encrypted storage, asked beside the platform's status; the
     * default manager has none (its isEncrypted asks the device admin, which asks this).
     */
    default boolean isStorageEncrypted() {
        return false;
    }

    default boolean isCredentialStorageReady() {
        // Both credential-storage checks answer with isUnlocked, so they agree unless an
        // implementation overrides one of them.
        return isUnlocked();
    }

    default boolean isCredentialStorageEnabled() {
        return isUnlocked();
    }

    /** The key store must be unlocked by the user before credentials go in (Android before 7.0). */
    default boolean isCredStoreUnlockRequired() {
        // The answer is whatever isOutdated reports.
        return isOutdated();
    }

    default void onWorkPasswordExpiring(Context context, Intent intent) {
        // Work-password expiry is handled like any broadcast, while device-password expiry goes to
        // sendResult instead.
        handleBroadcast(context, intent);
    }

    default void onDevicePasswordExpiring(Context context, Intent intent) {
        sendResult(context, intent);
    }

    default boolean isSupported() {
        // Same answer as isWifiSupported.
        return isWifiSupported();
    }

    default boolean isCertificateSamplingDisabled() {
        // Certificate sampling is off exactly when isDisabled reports true.
        return isDisabled();
    }

    default boolean isOemCertInstallAvailable() {
        return isOemPolicy();
    }

    default boolean applyDeviceDateTime(DateTimeSettings settings) {
        return isDateTimeConfigured(settings);
    }

    default boolean applyGalreZoDateTime(DateTimeSettings settings) {
        // The device variant asks isDateTimeConfigured, while this one asks isProfileValid.
        return isProfileValid(settings);
    }

    default boolean isConfigurationAllowed(WifiConfig config) {
        return isConfigValid(config);
    }

    default boolean applyProxyConfig(String proxyJson) {
        // Ignores the JSON and reports failure unless an implementation overrides it.
        return false;
    }

    /** No extra mount points: callers then ask the storage volumes. */
    default String[] getMountPoints() {
        // Returns a new empty array on each call, never null, so callers can loop without a null
        // check.
        return new String[0];
    }

    default boolean isGsfAvailable() {
        // TextUtils.isEmpty treats null and "" alike, so a missing label reads as unavailable.
        return !TextUtils.isEmpty(getGsfAndroidId());
    }

    /** A secure lock screen (PIN, pattern or password) is set. */
    default boolean isPinEnabled() {
        KeyguardManager keyguardManager = (KeyguardManager) AfwApp.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True for any secure keyguard, whether PIN, pattern or password; the keyguard is queried
        // on every call.
        return keyguardManager.isDeviceSecure();
    }

    /** Data is protected when the storage is encrypted and a secure lock screen guards it. */
    default boolean isDataProtectionEnabled() {
        // The && stops early, so isEncrypted is not asked when no secure lock screen is set.
        return isPinEnabled() && isEncrypted();
    }

    default boolean isDiskEncrypted() {
        // Forwards to isEncrypted, as isEncryptionEnabled does further down.
        return isEncrypted();
    }

    /** This user may not change Wi-Fi networks (DISALLOW_CONFIG_WIFI). */
    default boolean isConfigurationRestricted() {
        UserManager userManager = (UserManager) AfwApp.getAppContext().getSystemService(Context.USER_SERVICE);
        // Checks the restriction for the calling user only.
        return userManager.hasUserRestriction(UserManager.DISALLOW_CONFIG_WIFI);
    }

    /** Lifts (true) or puts back (false) the Wi-Fi configuration restriction through this app's admin. */
    default void setConfigurationOverride(boolean override) {
        AfwApp context = AfwApp.getAppContext();
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The admin component comes from the app's device policy, and the restriction is added or
        // cleared on behalf of that admin.
        ComponentName admin = PolicyFactory.getPolicy(context).getAdminComponent();
        try {
            if (override) {
                manager.clearUserRestriction(admin, UserManager.DISALLOW_CONFIG_WIFI);
            } else {
                manager.addUserRestriction(admin, UserManager.DISALLOW_CONFIG_WIFI);
            }
        } catch (SecurityException e) {
            Logger2.error("WifiConfigurer", "Wi-Fi configuration override needs an owner admin", e);
        }
    }

    /** The device passcode has expired under the device policy. */
    default boolean isPasswordExpired() {
        // The expiry decision belongs to the policy's isPasscodeExpired.
        return PolicyFactory.getPolicy(AfwApp.getAppContext()).isPasscodeExpired();
    }

    // The device's capabilities as the capability sample reports them (DeviceCapabilitySampler).

    default boolean isEncryptionEnabled() {
        return isEncrypted();
    }

    default int getPolicyVersion() {
        // Reports getPriority as the policy version.
        return getPriority();
    }

    /** The storage can be encrypted at all. */
    default boolean isStorageEncryptionSupported() {
        DeviceAdmin deviceAdmin = PolicyFactory.getPolicy(AfwApp.getAppContext()).getSettings();
        // Any status other than UNSUPPORTED counts, so INACTIVE, ACTIVATING and ACTIVE storage all
        // give true.
        return deviceAdmin.getStorageEncryptionStatus() != DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED;
    }

    /** Wipe and admin access go through this app's device admin, so they need it active. */
    default boolean isWipeSupported() {
        return PolicyFactory.getPolicy(AfwApp.getAppContext()).getSettings().isAdminActive();
    }

    default boolean isAdminAccessSupported() {
        // Same check as wipe support: the admin must be active.
        return isWipeSupported();
    }

    /** System updates are steered by the device owner's system update policy. */
    default boolean isFirmwareUpdateSupported() {
        // True only when the policy reports this app as device owner.
        return PolicyFactory.getPolicy(AfwApp.getAppContext()).isDeviceOwner();
    }

    default boolean isAppInstallationAllowed() {
        // Installation is allowed exactly when silent install is allowed.
        return isSilentInstallAllowed();
    }

    /** Keys can be bound to secure hardware. */
    default boolean isHardwareKeystoreSupported() {
        // Checks RSA only; other key algorithms are not considered.
        return KeyChain.isBoundKeyAlgorithm(KeyProperties.KEY_ALGORITHM_RSA);
    }

    /** Remote control, remote management and enterprise reset need a device maker's service; a plain device has none. */
    default boolean isRemoteControlSupported() {
        return false;
    }

    default boolean isRemoteManagementSupported() {
        return false;
    }

    default boolean isEnterpriseResetSupported() {
        return false;
    }

    /** COPE migration runs when the console's feature flag is on, from Android 11 on. */
    default boolean isCopeMigrationEnabled() {
        // The feature flag is read first, so the client is queried even below R. Both parts must
        // hold for a true result.
        return AfwApp.getAppContext().getClient().isFeatureFlagEnabled("cope_migration_feature_flag")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** One of this app's accessibility services is switched on. */
    default boolean isAccessibilityServiceEnabled() {
        AfwApp context = AfwApp.getAppContext();
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // The setting lists package/class entries separated by colons, so matching "package/"
        // finds any service of this app. For example, "com.x/.A:com.y/.B" gives true for com.x. A
        // null setting gives false.
        return enabled != null && enabled.contains(context.getPackageName() + "/");
    }
}
