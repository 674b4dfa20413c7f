package afw.devicepolicy;

import android.annotation.TargetApi;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.GooglePasscodePolicy;

import app.deviceadmin.DeviceAdminManager;
import app.util2.Logger2;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Enumeration;

/**
 * The device or profile owner's side of the device admin: user restrictions, account management,
 * application visibility, settings, permissions and certificates through DevicePolicyManager.
 */
@TargetApi(21)
public class GalreZoDeviceAdmin extends DeviceAdminManager {

    private static final String TAG = "GalreZoDeviceAdmin";

    public final ComponentName adminComponent;
    public final DevicePolicyManager devicePolicyManager;

    public GalreZoDeviceAdmin(ComponentName adminComponent, Context context) {
        super(adminComponent, context);
        this.adminComponent = adminComponent;
        // Every method without a manager argument goes through this instance.
        this.devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /**
     * Sets (restricted true) or clears a user restriction through the given manager; false when the
     * admin may not.
     */
    public boolean setRestrictionFlagFor(DevicePolicyManager manager, String key, boolean restricted) {
        // Both calls throw SecurityException when this component may not set the restriction; the
        // caller then gets false instead.
        try {
            if (restricted) {
                manager.addUserRestriction(adminComponent, key);
            } else {
                manager.clearUserRestriction(adminComponent, key);
            }
            return true;
        } catch (SecurityException e) {
            Logger2.error(TAG, "user restriction " + key + " not set", e);
            return false;
        }
    }

    /** Brings the user restriction to the wanted state; true once it is there. */
    public boolean checkRestriction(String key, boolean restricted) {
        // Sets the restriction rather than only reading it; it does the same as
        // setUserRestrictionFlag.
        return setRestrictionFlagFor(devicePolicyManager, key, restricted);
    }

    public boolean setUserRestrictionFlag(String key, boolean restricted) {
        return setRestrictionFlagFor(devicePolicyManager, key, restricted);
    }

    public boolean setUserRestriction(DevicePolicyManager manager, String key, boolean restricted) {
        return setRestrictionFlagFor(manager, key, restricted);
    }

    /** Disables (true) or allows the management of accounts of a type from the Settings app. */
    public void setRestrictionFlag(String accountType, boolean disabled) {
        // disabled is passed straight through: true stops accounts of this type from being managed
        // in Settings.
        setAccountTypeAllowed(devicePolicyManager, accountType, disabled);
    }

    @Override
    public void setAccountEnabled(String accountType, boolean enabled) {
        // The flag is inverted here: setAccountEnabled(type, true) calls setRestrictionFlag(type,
        // false).
        setRestrictionFlag(accountType, !enabled);
    }

    public void setAccountTypeAllowed(DevicePolicyManager manager, String accountType, boolean disabled) {
        try {
            // Nothing is returned, and a SecurityException is only logged, so callers cannot tell
            // that the call failed.
            manager.setAccountManagementDisabled(adminComponent, accountType, disabled);
        } catch (SecurityException e) {
            Logger2.error(TAG, "account management of " + accountType + " not set", e);
        }
    }

    public boolean setPackageAllowed(String packageName, boolean allowed) {
        return setPackageAllowedFor(devicePolicyManager, packageName, allowed);
    }

    /** Hides a package that is not allowed and shows it again once it is. */
    public boolean setPackageAllowedFor(DevicePolicyManager manager, String packageName, boolean allowed) {
        try {
            // hidden is the opposite of allowed: allowed false calls setApplicationHidden(...,
            // true).
            manager.setApplicationHidden(adminComponent, packageName, !allowed);
            // Success is read back from the platform: true only when the package ended up in the
            // wanted hidden state.
            return manager.isApplicationHidden(adminComponent, packageName) == !allowed;
        } catch (SecurityException e) {
            Logger2.error(TAG, "package " + packageName + " not " + (allowed ? "shown" : "hidden"), e);
            return false;
        }
    }

    /** Enables or blocks an application (blocked applications are hidden). */
    public boolean setBooleanSetting(String packageName, boolean enabled) {
        // This setting is package visibility: enabled false hides the package.
        return setPackageAllowed(packageName, enabled);
    }

    public void setAppsHidden(String[] packageNames, boolean hidden) {
        // A null array does nothing; each package is set on its own, and the per-package results
        // are dropped.
        if (packageNames == null) {
            return;
        }
        for (String packageName : packageNames) {
            setPackageAllowed(packageName, !hidden);
        }
    }

    public void setCameraAllowed(boolean allowed) {
        // Unlike the settings methods, a SecurityException here reaches the caller.
        devicePolicyManager.setCameraDisabled(adminComponent, !allowed);
    }

    public void setScreenCaptureFlag(boolean disabled) {
        // A SecurityException here also reaches the caller.
        devicePolicyManager.setScreenCaptureDisabled(adminComponent, disabled);
    }

    public boolean setGlobalSettingValue(String setting, String value) {
        try {
            devicePolicyManager.setGlobalSetting(adminComponent, setting, value);
            return true;
        } catch (SecurityException e) {
            Logger2.error(TAG, "global setting " + setting + " not set", e);
            return false;
        }
    }

    public boolean setSecureSettingValue(String setting, String value) {
        try {
            devicePolicyManager.setSecureSetting(adminComponent, setting, value);
            return true;
        } catch (SecurityException e) {
            Logger2.error(TAG, "secure setting " + setting + " not set", e);
            return false;
        }
    }

    /** Sets a runtime permission's grant state for a package. */
    @TargetApi(23)
    public boolean setRestriction(String packageName, String permission, int grantState) {
        try {
            // grantState is one of DevicePolicyManager's PERMISSION_GRANT_STATE_* values; the
            // platform's own result is returned.
            return devicePolicyManager.setPermissionGrantState(adminComponent, packageName, permission, grantState);
        } catch (SecurityException e) {
            Logger2.error(TAG, "permission " + permission + " of " + packageName + " not set", e);
            return false;
        }
    }

    /** Puts one managed configuration value of an application. */
    public void setAppConfig(String packageName, String key, String value) {
        // setApplicationRestrictions replaces the whole bundle, so the current one is copied to
        // keep the package's other keys; null starts an empty bundle.
        Bundle restrictions = devicePolicyManager.getApplicationRestrictions(adminComponent, packageName);
        Bundle updated = restrictions != null ? new Bundle(restrictions) : new Bundle();
        // The value is always stored as a String, whatever type the key had before.
        updated.putString(key, value);
        devicePolicyManager.setApplicationRestrictions(adminComponent, packageName, updated);
    }

    /**
     * Resets the device password with the given DevicePolicyManager.RESET_PASSWORD_* flags (1: the
     * user must enter it, 2: no credentials asked at boot); true when it was set.
     */
    public boolean checkPasscodeMode(String passcode, int flags) {
        try {
            // Any runtime exception, SecurityException included, gives false.
            return devicePolicyManager.resetPassword(passcode, flags);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "password not reset", e);
            return false;
        }
    }

    public boolean applyPasscodePolicy(GooglePasscodePolicy policy) {
        // The arguments are positional, so these thirteen fields must stay in the order of
        // applyAdvancedPasscodePolicy's parameters.
        return applyAdvancedPasscodePolicy(policy.passQuality, policy.minPassLength, policy.maxFailedPassForWipe,
                policy.maxTimeForLock, policy.passExpires, policy.passHistory, policy.minimumLetters,
                policy.minimumLowerCase, policy.minimumNonLetter, policy.minimumNumeric, policy.minimumSymbols,
                policy.minimumUpperCase, policy.strongAuthTimeout);
    }

    public boolean isPasswordCompliant() {
        try {
            // When this admin may not ask, the password counts as not compliant.
            return devicePolicyManager.isActivePasswordSufficient();
        } catch (SecurityException e) {
            Logger2.error(TAG, "password sufficiency unknown", e);
            return false;
        }
    }

    /**
     * Installs a PKCS#12 key pair under the alias, or a CA certificate when the data holds no key.
     */
    public boolean installCertificate(byte[] data, char[] password, String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            // A wrong password or data that is not PKCS#12 throws here and ends in the CA
            // certificate install below.
            keyStore.load(new ByteArrayInputStream(data), password);
            Enumeration<String> aliases = keyStore.aliases();
            while (aliases.hasMoreElements()) {
                String entryAlias = aliases.nextElement();
                // Only the first key entry is installed; entries that hold only certificates are
                // skipped.
                if (keyStore.isKeyEntry(entryAlias)) {
                    PrivateKey key = (PrivateKey) keyStore.getKey(entryAlias, password);
                    Certificate[] chain = keyStore.getCertificateChain(entryAlias);
                    // From Android N on, the whole chain is installed and access is requested;
                    // before it, only the leaf certificate chain[0].
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        return devicePolicyManager.installKeyPair(adminComponent, key, chain, alias, true);
                    }
                    return devicePolicyManager.installKeyPair(adminComponent, key, chain[0], alias);
                }
            }
        } catch (Exception e) {
            // An exception thrown by installKeyPair also lands here, so a rejected key pair is
            // then tried as a CA certificate.
            Logger2.info(TAG, "not a PKCS#12 key pair, installing as a CA certificate: " + e.getMessage());
        }
        // A PKCS#12 that loads but holds no key entry reaches this point without a log line.
        try {
            // The bytes are passed as they were given.
            return devicePolicyManager.installCaCert(adminComponent, data);
        } catch (RuntimeException e) {
            Logger2.error(TAG, "certificate " + alias + " not installed", e);
            return false;
        }
    }
}
