/*
 * Applies and reads passcode policy, wipes the device and toggles the camera for one admin
 * component, passing each call through a DevicePolicyManagerWrapper. Most writes first check that
 * the component is an active admin and report false otherwise. Reads whose wrapper call may throw
 * AndroidVersionException fall back to 0 or to the unsupported encryption status. Several steps
 * also consult the WifiConfigurer from the app client, which can refuse a wipe, decide whether a
 * password reset is allowed and report storage encryption. Members with no device policy behind
 * them return fixed values or do nothing.
 */
package app.deviceadmin;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.GooglePasscodePolicy;
import com.lanrilor.lang.AndroidVersionException;

import app.config.ConfigurationManager;
import app.profile.ProfileRepository;
import app.util.ProfileUtils;
import app.util.Utils;
import app.wifi.policy.WifiConfigurer;
import app.util2.Logger2;

@SuppressWarnings("unused")
public class DeviceAdminManager implements DeviceAdmin{
    /**
     * Passed to every policy call; most writes check that it is an active admin before acting.
     */
    public final ComponentName mAdminComponentName;
    public final DevicePolicyManagerWrapper policyManagerWrapper;
    /**
     * Used only to get the keyguard service in resetPassword.
     */
    public final Context mContext;

    /**
     * Lets the wrapper be supplied from outside instead of being built from the context.
     */
    public DeviceAdminManager(ComponentName adminElementName, DevicePolicyManagerWrapper servicePolicyManagerWrapper, Context context) {
        mAdminComponentName = adminElementName;
        policyManagerWrapper = servicePolicyManagerWrapper;
        mContext = context;
    }

    public DeviceAdminManager(ComponentName adminElementName, Context context) {
        this(adminElementName, new DevicePolicyManagerWrapper(context), context);
    }


    /**
     * Returns true only when the admin is active and the wipe was not refused. With an OEM policy,
     * WifiConfigurer.canEnable(wipeOption) must allow it; otherwise WifiConfigurer is reset before
     * the wipe. A true result means the wipe was requested, not that it finished.
     */
    public boolean wipeDevice(int wipeOption) {
        // The new Throwable only records the calling stack in the verbose log and is never thrown.
        Logger2.verbose("DeviceAdministratorManager", "wipeDevice called with wipeOption:" + wipeOption, new Throwable());
        boolean isActive = policyManagerWrapper.isAdminActive(mAdminComponentName);
        if (isActive) {
            WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
            if (wifiConfigurer.isOemPolicy()) {
                if (!wifiConfigurer.canEnable(wipeOption)) {
                    isActive = false;
                } else {
                    policyManagerWrapper.wipeDevice(wipeOption);
                }
            } else {
                wifiConfigurer.reset();
                policyManagerWrapper.wipeDevice(wipeOption);
            }
        }
        return isActive;
    }

    /**
     * Applies the basic passcode policy only while the admin is active; an inactive admin gets
     * false and no change.
     */
    @Override
    public boolean setPasscodePolicy(int passCodeQuality, int passCodeMinLength, int passCodeMaxFailures, long passCodeMaxInactivity) {
        boolean isActive = policyManagerWrapper.isAdminActive(mAdminComponentName);
        if (isActive) {
            return applyPasscodePolicy(policyManagerWrapper.getDevicePolicyManager(), passCodeQuality, passCodeMinLength, passCodeMaxFailures, passCodeMaxInactivity);
        }
        Logger2.info("DeviceAdministratorManager", "setPasscodePolicy() Application is device admin , so returning.");
        return false;
    }

    /**
     * Applies the passcode quality, minimum length, failed attempts before wipe and lock timeout
     * through the given DevicePolicyManager.
     */
    public boolean applyPasscodePolicy(DevicePolicyManager devicePolicyManager, int passCodeQuality, int passCodeMinLength, int passCodeMaxFailure, long passCodeMaxInactivity) {
        Logger2.info("DeviceAdministratorManager", "setPasscodePolicyImpl().");

        try {
            devicePolicyManager.setPasswordQuality(mAdminComponentName, passCodeQuality);
        } catch (SecurityException e) {
            Logger2.error("DeviceAdministratorManager", "Security exception while setting password quality");
        }

        try {
            devicePolicyManager.setPasswordMinimumLength(mAdminComponentName, passCodeMinLength);
        } catch (SecurityException e) {
            Logger2.error("DeviceAdministratorManager", "Security exception while setting password min length");
        }

        // The failure limit is written only when the new value or the one already set is above 3.
        // For example, a new 2 over a current 0 is skipped, a new 2 over a current 5 lowers the
        // limit to 2, and a new 10 is always written.
        if (passCodeMaxFailure > 3 || devicePolicyManager.getMaximumFailedPasswordsForWipe(mAdminComponentName) > 3) {
            devicePolicyManager.setMaximumFailedPasswordsForWipe(mAdminComponentName, passCodeMaxFailure);
        }
        // Unlike quality and length, this call and the failure-limit calls are unguarded, so their
        // SecurityException reaches the caller; when they succeed the method returns true.
        devicePolicyManager.setMaximumTimeToLock(mAdminComponentName, passCodeMaxInactivity);
        return true;
    }

    /**
     * Runs the basic policy first, then the advanced settings in a single try, so the first setter
     * that fails skips all later ones. The return expression equals basic && advanced. For
     * example, an inactive admin gives basic false, so the result is false even if every advanced
     * setter succeeded.
     */
    public final boolean applyAdvancedPasscodePolicy(int passCodeQuality, int passCodeMinLength, int passCodeMaxFailure, long passCodeMaxInactivity, long expirationTimeout, int historyLength, int minLetters, int minLowerCase, int minNonLetter,
                                                int minNumeric, int minSymbols, int minUpperCase, long strongAuthTimeout) {
        boolean advancedPolicyFlag = true;
        boolean basicPolicyFlag = setPasscodePolicy(passCodeQuality, passCodeMinLength, passCodeMaxFailure, passCodeMaxInactivity);
        try {
            policyManagerWrapper.setPasswordExpirationTimeout(mAdminComponentName, expirationTimeout);
            policyManagerWrapper.setPasswordHistoryLength(mAdminComponentName, historyLength);
            policyManagerWrapper.setPasswordMinimumLetters(mAdminComponentName, minLetters);
            policyManagerWrapper.setPasswordMinimumLowerCase(mAdminComponentName, minLowerCase);
            policyManagerWrapper.setPasswordMinimumNonLetter(mAdminComponentName, minNonLetter);
            policyManagerWrapper.setPasswordMinimumNumeric(mAdminComponentName, minNumeric);
            policyManagerWrapper.setPasswordMinimumSymbols(mAdminComponentName, minSymbols);
            policyManagerWrapper.setPasswordMinimumUpperCase(mAdminComponentName, minUpperCase);
            // strongAuthTimeout is in minutes. The wrapper converts it to milliseconds and catches
            // its own SecurityException, so this call never sets advancedPolicyFlag to false.
            policyManagerWrapper.setRequiredStrongAuthTimeout(mAdminComponentName, strongAuthTimeout);
        } catch (AndroidVersionException e) {
            // Ignore Android OS version not supported error.
            advancedPolicyFlag = false;
        } catch (SecurityException e) {
            Logger2.error("DeviceAdministratorManager", "Security exception while setting advanced device passcode policy");
            advancedPolicyFlag = false;
        }

        return basicPolicyFlag == advancedPolicyFlag && advancedPolicyFlag;
    }

    /**
     * Maps the policy fields onto applyAdvancedPasscodePolicy in parameter order, so a field added
     * there must be passed at the matching position.
     */
    public boolean applyPolicy(GooglePasscodePolicy servicePasscodePolicy) {
        return applyAdvancedPasscodePolicy(servicePasscodePolicy.passQuality, servicePasscodePolicy.minPassLength, servicePasscodePolicy.maxFailedPassForWipe,
                servicePasscodePolicy.maxTimeForLock, servicePasscodePolicy.passExpires, servicePasscodePolicy.passHistory, servicePasscodePolicy.minimumLetters, servicePasscodePolicy.minimumLowerCase, servicePasscodePolicy.minimumNonLetter,
                servicePasscodePolicy.minimumNumeric, servicePasscodePolicy.minimumSymbols, servicePasscodePolicy.minimumUpperCase,servicePasscodePolicy.strongAuthTimeout);
    }

    /**
     * The wrapper reads the current camera state and skips the write when it already matches.
     */
    public void setCameraEnabled(boolean enable) {
        if(enable)
            policyManagerWrapper.enableCamera(mAdminComponentName);
        else
            policyManagerWrapper.disableCamera(mAdminComponentName);
    }

    public boolean isEnabled() {
        return policyManagerWrapper.isAdminActive(mAdminComponentName);
    }


    @Override
    public String toString() {
        return mAdminComponentName.toString();
    }

    @Override
    public void transferOwnership(ComponentName source, ComponentName target, @Nullable PersistableBundle bundle) {
    }

    /**
     * Returns true only when the reset is allowed, the admin is active and the chosen reset step
     * reports success; each caught exception leaves the result false.
     */
    public boolean resetPassword(String credentials, boolean restoreOnFail) {
        boolean isPasswordSet = false;
        // Unencrypted storage always allows the reset. On encrypted storage from KitKat on, an
        // empty non-null password is refused; any other password is allowed only when
        // WifiConfigurer.isUpdatable() says so. For example, encrypted storage on SDK 30 with
        // credentials "" gives false.
        boolean isPasswordProtected =  isStorageEncrypted() ?
                                       Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                                                credentials != null && credentials.length() == 0 ? false :
                                                AfwApp.getAppContext().getClient().getWifiConfigurer().isUpdatable() : true;
        boolean isAdminActive = policyManagerWrapper.isAdminActive(mAdminComponentName);
        if (isAdminActive && isPasswordProtected) {
            try {
                if (!restoreOnFail) {
                    if (Utils.isNougatOrAbove()) {
                        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
                        boolean isDeviceSecure = mKeyguardManager.isDeviceSecure();
                        boolean isDeviceSecureOrLocked = isDeviceSecure || mKeyguardManager.isDeviceLocked();
                        // On Nougat and later, a device that is already secure or locked counts as
                        // having a password, and no reset is attempted.
                        if (isDeviceSecureOrLocked) {
                            isPasswordSet = true;
                        } else {
                            int flags = 0;
                            isPasswordSet = policyManagerWrapper.resetPassword(credentials, flags);
                        }
                    } else {
                        int flags = 0;
                        // Before Nougat, the same zero flags go through resetPasswordWithFlag with
                        // enforceApi8 false, which is what the wrapper's resetPassword also does.
                        isPasswordSet = policyManagerWrapper.resetPasswordWithFlag(credentials, flags, false);
                    }
                } else {
                    // Before the reset, relaxes the policy to unspecified quality, minimum length
                    // 0, 16 failures (above 3, so always written) and an inactivity value of -1.
                    setPasscodePolicy(DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED, 0,
                            16,
                            -1L);
                    int flags = 1;
                    // The cleared status and the profile re-evaluation below run even if this
                    // reset returned false.
                    isPasswordSet = policyManagerWrapper.resetPasswordWithFlag(credentials, flags, true);
                    try {
                        ConfigurationManager.getInstance().setPasswordClearedStatus(true);
                        ProfileRepository.getInstance().createProfileGroup(ProfileUtils.getPasswordPolicyPackage()).isApplicable();
                    } catch (SecurityException | IllegalStateException | IllegalArgumentException e) {
                        Logger2.error("Unexpected exception during reset password: " , e);
                    }
                }
            } catch (SecurityException sec) {
                Logger2.error("Unexpected exception during reset password: " , sec);

            } catch (IllegalStateException ill) {
                Logger2.error("Unexpected exception during reset password: " , ill);

            } catch (IllegalArgumentException illarg) {
                Logger2.error("Unexpected exception during reset password: " , illarg);

            }
        }
        return isPasswordSet;
    }

    public int getPasswordQuality() {
        return policyManagerWrapper.getPasswordQuality(mAdminComponentName);
    }

    /**
     * True when either WifiConfigurer reports encryption or the policy manager reports
     * ENCRYPTION_STATUS_ACTIVE.
     */
    public boolean isStorageEncrypted() {
        WifiConfigurer wifiConfigurer = AfwApp.getAppContext().getClient().getWifiConfigurer();
        return wifiConfigurer.isStorageEncrypted() || getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE;
    }

    /**
     * Falls back to ENCRYPTION_STATUS_UNSUPPORTED when the wrapper throws AndroidVersionException.
     */
    public int getStorageEncryptionStatus() {
        int status = DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED;
        try {
            status = policyManagerWrapper.getStorageEncryptionStatus();
        } catch (AndroidVersionException e) {
            Logger2.info("Method - getStorageEncryptionStatus: " + e.getMessage());
        }
        return status;
    }

    /**
     * This and the fixed answers and empty setters that follow make no policy call in this class.
     */
    public void setPasswordOverride(String password, boolean overrideSet) {
    }

    public boolean isPasswordResetSupported() {
        return false;
    }

    @Override
    public boolean isPasscodeSupported() {
        Logger2.info("DeviceAdministratorManager", "Returning default value True in Device Admin mode for Device Passcode");
        return true;
    }

    @Override
    public boolean isWorkPasscodeSupported() {
        Logger2.info("DeviceAdministratorManager", "Returning default value True in Device Admin for Work Passcode");
        return true;
    }

    public void setLockScreenInfo(CharSequence info) {
    }

    @Override
    public void setLockScreenText(String text) {
    }

    @Override
    public void clearCredential(String token) {
    }

    public boolean isFingerprintSupported() {
        return false;
    }

    /**
     * Returns 0 when the wrapper throws AndroidVersionException. The expiration and minimum-count
     * getters below follow the same fallback, except getPasswordMinimumLength.
     */
    public long getPasswordExpiration() {
        long passwordExpiration = 0;
        try {
            passwordExpiration = policyManagerWrapper.getPasswordExpiration(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info("Method - getPasswordExpiration: " + e.getMessage());
        }
        return passwordExpiration;
    }

    public long getPasswordExpirationTimeout() {
        long passwordExpirationTimeout = 0;
        try {
            passwordExpirationTimeout = policyManagerWrapper.getPasswordExpirationTimeout(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info("Method - getPasswordExpirationTimeout: " + e.getMessage());
        }
        return passwordExpirationTimeout;
    }

    /**
     * The wrapper declares no AndroidVersionException for this call, so nothing is caught here.
     */
    public int getPasswordMinimumLength() {
        return policyManagerWrapper.getPasswordMinimumLength(mAdminComponentName);
    }

    public int getPasswordMinimumLetters() {
        int passwordMinimumLetters = 0;
        try {
            passwordMinimumLetters = policyManagerWrapper.getPasswordMinimumLetters(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info(e.getMessage());
        }
        return passwordMinimumLetters;
    }

    public int getPasswordMinimumLowerCase() {
        int passwordLowerCase = 0;
        try {
            passwordLowerCase = policyManagerWrapper.getPasswordMinimumLowerCase(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info(e.getMessage());
        }
        return passwordLowerCase;
    }

    public int getPasswordMinimumNonLetter() {
        int passwordNonLetter = 0;
        try {
            passwordNonLetter = policyManagerWrapper.getPasswordMinimumNonLetter(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info(e.getMessage());
        }
        return passwordNonLetter;
    }

    public int getPasswordMinimumNumeric() {
        int passwordNumeric = 0;
        try {
            passwordNumeric = policyManagerWrapper.getPasswordMinimumNumeric(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info(e.getMessage());
        }
        return passwordNumeric;
    }

    public int getPasswordMinimumSymbols() {
        int passwordSymbols = 0;
        try {
            passwordSymbols = policyManagerWrapper.getPasswordMinimumSymbols(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info(e.getMessage());
        }
        return passwordSymbols;
    }

    public int getPasswordMinimumUpperCase() {
        int passwordUpperCase = 0;
        try {
            passwordUpperCase = policyManagerWrapper.getPasswordMinimumUpperCase(mAdminComponentName);
        } catch (AndroidVersionException e) {
            Logger2.info(e.getMessage());
        }
        return passwordUpperCase;
    }

    /**
     * Fixed at 0 with no policy lookup, as is getLockTimeoutMillis.
     */
    public long getPasswordExpirationWarning() {
        return 0;
    }

    public long getLockTimeoutMillis() {
        return 0;
    }

    /**
     * Reports sufficient when the admin is inactive. Otherwise the wrapper is queried twice, once
     * for the log line and once for the result, and the second answer is returned.
     */
    public boolean isActivePasswordSufficient() {
        boolean activePasswordSufficient = true;
        boolean isActive = policyManagerWrapper.isAdminActive(mAdminComponentName);
        if (isActive) {
            Logger2.info("DeviceAdministratorManager", "isActivePasswordSufficient returned: " + policyManagerWrapper.isActivePasswordSufficient());
            activePasswordSufficient = policyManagerWrapper.isActivePasswordSufficient();
        }
        return activePasswordSufficient;
    }

    /**
     * Same check as isEnabled.
     */
    public boolean isAdminActive() {
        return policyManagerWrapper.isAdminActive(mAdminComponentName);
    }
}
