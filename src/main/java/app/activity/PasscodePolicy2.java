package app.activity;

import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;

/**
 * Wraps passcode settings metadata; the getters read straight through to it, so changes to the
 * shared settings object show up here.
 */
public class PasscodePolicy2 {
    public PasscodeSettingMetadata settings = new PasscodeSettingMetadata();

    /**
     * The arguments follow the metadata constructor order; the last one is the timeout already in
     * minutes.
     */
    public PasscodePolicy2(int i, int i2, int i3, int i4, int i5, boolean z, long j, int i6, long j2) {
        this.settings = new PasscodeSettingMetadata(i, i2, i3, i4, i5, z, j, i6, j2);
    }

    /**
     * Keeps the given settings object without copying it, so both sides see the same changes.
     */
    public PasscodePolicy2(PasscodeSettingMetadata passcodeSettingMetadata) {
        this.settings = passcodeSettingMetadata;
    }

    public int getAuthenticationType() {
        return this.settings.mAuthenticationType;
    }

    public int getMaxFailedAttempts() {
        return this.settings.mMaxFailedAttempts;
    }

    public long getMaxPasscodeAge() {
        return this.settings.mMaxPasscodeAge;
    }

    public PasscodeSettingMetadata getSettings() {
        return this.settings;
    }

    public int getMinComplexChars() {
        return this.settings.mMinComplexChars;
    }

    public int getMinPasscodeLength() {
        return this.settings.mMinPasscodeLength;
    }

    public int getPasscodeHistoryLimit() {
        return this.settings.mPasscodeHistoryLimit;
    }

    public int getPasscodeMode() {
        return this.settings.mPasscodeMode;
    }

    public long getPasscodeTimeoutInMinutes() {
        return this.settings.mPasscodeTimeoutInMinutes;
    }

    public boolean isSimpleAllowed() {
        return this.settings.mAllowSimple;
    }
}
