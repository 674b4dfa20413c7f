/*
 * Serves as the DeviceAdmin that DeviceAdminFactory uses when no enrollment target is configured.
 * Every method returns a fixed value or does nothing, with no device policy call behind it.
 */
package app.deviceadmin;

import android.content.ComponentName;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import app.util2.Logger2;

public class NoopDeviceAdmin implements DeviceAdmin {
    @Override
    public void clearCredential(String token) {

    }

    @Override
    public boolean isPasswordResetSupported() {
        return false;
    }

    /**
     * Resets, wipes and policy writes all report false, so callers see them as not done.
     */
    @Override
    public boolean resetPassword(String credentials, boolean restoreOnFail) {
        return false;
    }

    @Override
    public int getStorageEncryptionStatus() {
        return 0;
    }

    @Override
    public boolean isFingerprintSupported() {
        return false;
    }

    @Override
    public int getPasswordMinimumLetters() {
        return 0;
    }

    @Override
    public int getPasswordMinimumUpperCase() {
        return 0;
    }

    /**
     * Unlike DeviceAdminManager, which answers true when its admin is inactive, this reports the
     * password as insufficient.
     */
    @Override
    public boolean isActivePasswordSufficient() {
        return false;
    }

    @Override
    public int getPasswordMinimumNumeric() {
        return 0;
    }

    @Override
    public long getPasswordExpiration() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public int getPasswordMinimumNonLetter() {
        return 0;
    }

    @Override
    public long getPasswordExpirationWarning() {
        return 0;
    }

    @Override
    public int getPasswordQuality() {
        return 0;
    }

    /**
     * Passcode and work passcode support both answer true, matching DeviceAdminManager.
     */
    @Override
    public boolean isPasscodeSupported() {
        return true;
    }

    @Override
    public long getLockTimeoutMillis() {
        return 0;
    }

    @Override
    public boolean isAdminActive() {
        return false;
    }

    @Override
    public boolean wipeDevice(int wipeOption) {
        return false;
    }

    @Override
    public boolean setPasscodePolicy(int passCodeQuality, int passCodeMinLength, int passCodeMaxFailures, long passCodeMaxInactivity) {
        return false;
    }

    @Override
    public void setCameraEnabled(final boolean enable) {

    }

    @Override
    public int getPasswordMinimumSymbols() {
        return 0;
    }

    @Override
    public int getPasswordMinimumLowerCase() {
        return 0;
    }

    @Override
    public int getPasswordMinimumLength() {
        return 0;
    }

    @Override
    public boolean isStorageEncrypted() {
        return false;
    }

    @Override
    public boolean isWorkPasscodeSupported() {
        return true;
    }

    @Override
    public long getPasswordExpirationTimeout() {
        return 0;
    }

    @Override
    public void setLockScreenInfo(CharSequence info) {

    }

    @Override
    public void setPasswordOverride(String password, boolean isOverrideMode) {

    }

    @Override
    public void setLockScreenText(String text) {

    }

    /**
     * The only method with a side effect, a verbose log line.
     */
    @Override
    public void transferOwnership(ComponentName source, ComponentName target, @Nullable PersistableBundle bundle) {
        Logger2.verbose("NoopDeviceAdmin", "i am no-op, i can't do dpc transfer");
    }
}
