package app.framework.activity.ui.passcode;

import com.lanrilor.login.ui.jsonmodel.PasscodeMetadata;

import java.util.concurrent.TimeUnit;

import app.activity.PasscodePolicy2;

/**
 * Checks the passcode that is set (its metadata) against a passcode policy.
 */
public class PasscodeDetailsHelper {
    private final PasscodeMetadata metadata;

    public PasscodeDetailsHelper(PasscodeMetadata metadata) {
        this.metadata = metadata;
    }

    public PasscodeMetadata getMetadata() {
        return metadata;
    }

    /**
     * True when the set passcode meets the policy: a mode at least as strong (2 alphanumeric
     * satisfies 1 numeric), the minimum length and complex characters, not simple unless the policy
     * allows it, and not older than the policy's maximum age in days (0: no limit).
     */
    public boolean isCompliant(PasscodePolicy2 policy) {
        if (metadata == null) {
            return false;
        }
        if (metadata.passcodeMode < policy.getPasscodeMode()) {
            return false;
        }
        if (metadata.length < policy.getMinPasscodeLength()) {
            return false;
        }
        if (metadata.complexCharsNumber < policy.getMinComplexChars()) {
            return false;
        }
        if (metadata.allowSimple && !policy.isSimpleAllowed()) {
            return false;
        }
        long maxAgeDays = policy.getMaxPasscodeAge();
        return maxAgeDays <= 0
                || System.currentTimeMillis() - metadata.setTime <= TimeUnit.DAYS.toMillis(maxAgeDays);
    }
}
