package com.lanrilor.sdk.profile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.activity.PasscodePolicy2;

import org.junit.Test;

/** Whether the app's passcode settings meet the SDK profile's passcode policy. */
public class PasscodePolicyTest {

    // authType, mode, failed attempts, min length, complex chars, simple allowed, max age, history, timeout
    private static PasscodePolicy2 settings(int length, long maxAgeDays) {
        // Only the minimum length and the maximum age vary. The other arguments stay fixed in the
        // order of the comment above.
        return new PasscodePolicy2(1, 2, 5, length, 1, false, maxAgeDays, 3, 15);
    }

    /**
     * Tests that don't check age pass -1 for maxAgeDays.
     */
    private static PasscodePolicy requiring(int minLength, int maxAgeDays) {
        PasscodePolicy policy = new PasscodePolicy();
        policy.setPasscodeRequired(true);
        policy.setMinPasscodeLength(minLength);
        policy.setMinComplexChars(1);
        policy.setPasscodeHistory(3);
        policy.setPasscodeComplexity(2);
        policy.setMaxPasscodeAge(maxAgeDays);
        return policy;
    }

    @Test
    public void aPolicyThatRequiresNoPasscodeIsAlwaysMet() {
        // A default policy requires no passcode, so even empty settings meet it.
        assertTrue(new PasscodePolicy().isCompliant(settings(0, 0)));
    }

    @Test
    public void settingsBelowAnyLimitOfTheRequiredPolicyAreNotCompliant() {
        // With -1 the age is not checked, so settings whose max age is 0 still pass. Length 6
        // meets 6 but not 8.
        assertTrue(requiring(6, -1).isCompliant(settings(6, 0)));
        assertFalse(requiring(8, -1).isCompliant(settings(6, 0)));
    }

    @Test
    public void aPolicyWithAMaximumAgeNeedsSettingsThatExpireWithinIt() {
        // A settings max age of 0 never expires, so it fails any policy with a maximum age. An age
        // of 90 also fails a 30-day limit.
        assertTrue(requiring(6, 90).isCompliant(settings(6, 30)));
        assertFalse(requiring(6, 90).isCompliant(settings(6, 0)));
        assertFalse(requiring(6, 30).isCompliant(settings(6, 90)));
    }
}
