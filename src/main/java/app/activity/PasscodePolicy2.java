/*
 * Wraps a PasscodeSettingMetadata and exposes each of its settings through a getter; it is built
 * either from individual values or around an existing settings object.
 */
package app.activity;

import com.lanrilor.login.ui.jsonmodel.PasscodeSettingMetadata;

public class PasscodePolicy2 {
    /**
     * The default object is replaced by whichever constructor runs.
     */
    public PasscodeSettingMetadata settings = new PasscodeSettingMetadata();

    public PasscodePolicy2(int authType, int passcodeMode, int maxFailedAttempts, int minPasscodeLength, int minComplexChars, boolean allowSimple, long maxPasscodeAge, int passcodeHistoryLimit, long passcodeTimeoutInMinutes) {
        this.settings = new PasscodeSettingMetadata(authType, passcodeMode, maxFailedAttempts, minPasscodeLength, minComplexChars, allowSimple, maxPasscodeAge, passcodeHistoryLimit, passcodeTimeoutInMinutes);
    }

    public PasscodePolicy2(PasscodeSettingMetadata passcodeSettingMetadata) {
        // The given object is wrapped, not copied, so getters reflect later changes to it, and a
        // null argument makes every getter throw NullPointerException.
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

    /**
     * Returns the value as given to the constructor; LoginSettingsHelper has already divided the
     * raw setting by 60 before passing it in.
     */
    public long getPasscodeTimeoutInMinutes() {
        return this.settings.mPasscodeTimeoutInMinutes;
    }

    public boolean isSimpleAllowed() {
        return this.settings.mAllowSimple;
    }
}
