/*
 * Wraps stored passcode metadata and checks it against a required policy. isCompliant compares the
 * mode, the simple-passcode flag, the length, the age in days and the complex-character count, and
 * it treats missing metadata as compliant. getPasscodeMode reports -1 when there is no metadata.
 */
package d.a.e0.u.passcode;

import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata;

import app.activity.PasscodePolicy2;

public class PasscodeDetails {

    public PasscodeMetadata metadata;

    public PasscodeDetails(PasscodeMetadata metadata) {
        this.metadata = metadata;
    }

    public PasscodeMetadata getMetadata() {
        return metadata;
    }

    /**
     * Determine if the user's authentication policy meets a given requirement
     *
     * @param securityConfig The required security policy
     * @return True if the requirement is met.
     */
    public boolean isCompliant(PasscodePolicy2 securityConfig) {
        if (metadata == null) {
            return true;
        }

        int biometricMode = metadata.passcodeMode;
        boolean simplesAllowed = metadata.allowSimple;
        int length = metadata.length;
        long setTime = metadata.setTime;
        long maxAge = securityConfig.getMaxPasscodeAge();
        int requiredComplexChars = metadata.complexCharsNumber;

        // age of the passcode in days
        int age = (int) ((System.currentTimeMillis() - setTime) / 86400000L);

        // All five conditions must hold. For example, with maxAge 30 an age of 30 fails, because
        // the age must be strictly less than the limit; a maxAge of 0 or below turns the age check
        // off.
        return ((biometricMode != 1 || securityConfig.getPasscodeMode() == 1) &&
                (!simplesAllowed || securityConfig.isSimpleAllowed()) &&
                (length >= securityConfig.getMinPasscodeLength()) &&
                (maxAge <= 0 || age < maxAge) &&
                (requiredComplexChars >= securityConfig.getMinComplexChars()));
    }

    public int getPasscodeMode() {
        return metadata != null
                ? metadata.passcodeMode
                : -1;
    }
}
