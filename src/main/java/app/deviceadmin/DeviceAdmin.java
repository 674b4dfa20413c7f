/*
 * Declares the device-administration operations the app calls through
 * DeviceAdminFactory.getAdmin(): reading and writing passcode policy, checking storage encryption,
 * wiping the device, controlling the camera, setting lock screen text and transferring admin
 * ownership. DeviceAdminManager carries them out through DevicePolicyManager, and NoopDeviceAdmin
 * answers with fixed values when no enrollment target is set.
 */
package app.deviceadmin;

import android.content.ComponentName;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public interface DeviceAdmin {
    void clearCredential(String token);

    boolean isPasswordResetSupported();

    /**
     * In DeviceAdminManager, restoreOnFail true first relaxes the passcode policy and then records
     * the password as cleared, while false only sets the password.
     */
    boolean resetPassword(String credentials, boolean restoreOnFail);

    int getStorageEncryptionStatus();

    boolean isFingerprintSupported();

    int getPasswordMinimumLetters();

    int getPasswordMinimumUpperCase();

    boolean isActivePasswordSufficient();

    int getPasswordMinimumNumeric();

    long getPasswordExpiration();

    boolean isEnabled();

    int getPasswordMinimumNonLetter();

    long getPasswordExpirationWarning();

    int getPasswordQuality();

    boolean isPasscodeSupported();

    long getLockTimeoutMillis();

    boolean isAdminActive();

    /**
     * wipeOption is matched against CommandType values to choose what gets erased.
     */
    boolean wipeDevice(int wipeOption);

    boolean setPasscodePolicy(int passCodeQuality, int passCodeMinLength, int passCodeMaxFailures, long passCodeMaxInactivity);

    void setCameraEnabled(final boolean enable);

    int getPasswordMinimumSymbols();

    int getPasswordMinimumLowerCase();

    int getPasswordMinimumLength();

    boolean isStorageEncrypted();

    boolean isWorkPasscodeSupported();

    long getPasswordExpirationTimeout();

    void setLockScreenInfo(CharSequence info);

    void setPasswordOverride(String password, boolean isOverrideMode);

    void setLockScreenText(String text);

    @RequiresApi(api = 28)
    void transferOwnership(ComponentName source, ComponentName target, @Nullable PersistableBundle bundle);

    /**
     * Allows or blocks adding and managing accounts of the type from the Settings app; only a
     * device or profile owner (GalreZoDeviceAdmin) can, a plain device admin leaves it alone.
     */
    default void setAccountEnabled(String accountType, boolean enabled) {
    }
}
