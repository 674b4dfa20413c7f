package com.lanrilor.agent.profile.group;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pair;

import com.lanrilor.agent.profile.group.SettingComparator.ComparisonRule;

import java.util.HashMap;
import java.util.Map;

import com.lanrilor.agent.google.mdm.GooglePasscodePolicy;

import org.junit.Test;

/**
 * When several passcode policy groups reach the device (J11), each setting is merged by its rule so
 * that the strictest value wins; the merged map becomes the policy that is applied.
 */
public class SettingComparatorTest {

    private static String merge(String current, ComparisonRule rule, String override) {
        return SettingComparator.applyComparisonRule(new Pair<>(current, rule), override);
    }

    @Test
    public void numbersKeepTheStricterValue() {
        // a longer minimum length is stricter
        assertEquals("8", merge("5", ComparisonRule.IntMore, "8"));
        assertEquals("8", merge("8", ComparisonRule.IntMore, "5"));
        // fewer failed attempts before wipe, a shorter lock timeout are stricter
        assertEquals("3", merge("5", ComparisonRule.IntLess, "3"));
        assertEquals("3000000000", merge("4000000000", ComparisonRule.LongLess, "3000000000"));
        // -1 means "not set" and never replaces a value; text that is not a number is ignored
        assertEquals("5", merge("5", ComparisonRule.IntLess, "-1"));
        assertEquals("5", merge("5", ComparisonRule.IntMore, "x"));
        assertEquals("-1", merge(null, ComparisonRule.IntMore, "4"));
    }

    @Test
    public void flagsKeepTheStricterValue() {
        // an allow flag is off once any group turns it off
        assertEquals("false", merge("true", ComparisonRule.BoolFalse, "false"));
        assertEquals("true", merge("true", ComparisonRule.BoolFalse, "TRUE"));
        // a require flag is on once any group turns it on
        assertEquals("true", merge("false", ComparisonRule.BoolTrue, "true"));
        assertEquals("false", merge(null, ComparisonRule.BoolFalse, "true"));
    }

    @Test
    public void newValuesReplaceOnlyWhenValid() {
        assertEquals("TRUE", merge("false", ComparisonRule.BoolNew, "TRUE"));
        assertEquals("false", merge("false", ComparisonRule.BoolNew, "yes"));
        assertEquals("007", merge("1", ComparisonRule.IntNew, "007"));
        assertEquals("1", merge("1", ComparisonRule.IntNew, "one"));
        assertEquals("a", merge("a", ComparisonRule.StringNew, null));
        assertEquals("a,b", merge("a", ComparisonRule.StringConcat, "b"));
        assertEquals("a", merge("a", ComparisonRule.StringConcat, "a"));
        assertEquals("a", merge("a", ComparisonRule.StringConcat, null));
        assertEquals("kept", merge("kept", ComparisonRule.Unknown, "other"));
    }

    @Test
    public void mergedSettingsBecomeThePolicy() {
        Map<String, Pair<String, ComparisonRule>> merged = new HashMap<>();
        String[][] settings = {
                {"setMaximumFailedPasswordsForWipe", "10", "IntLess", "4"},
                {"setMaximumTimeToLock", "600000", "LongLess", "300000"},
                {"setPasswordExpirationTimeout", "0", "LongLess", "-1"},
                {"setPasswordHistoryLength", "0", "IntMore", "3"},
                {"setPasswordQuality", "0", "IntMore", "131072"},
                {"setPasswordMinimumLength", "4", "IntMore", "6"},
                {"minimumSymbols", "0", "IntMore", "1"},
                {"minimumNonLetter", "0", "IntMore", "0"},
                {"minimumUpperCase", "0", "IntMore", "0"},
                {"minimumLowerCase", "0", "IntMore", "0"},
                {"minimumNumeric", "0", "IntMore", "2"},
                {"minimumLetters", "0", "IntMore", "0"},
                {"predefinePasscode", "false", "BoolTrue", "false"},
                {"passcode", "", "StringNew", null},
                {"allowSecureStartup", "true", "BoolFalse", "false"},
                {"allowBiometrics", "true", "BoolFalse", "false"},
                {"allowFaceUnlock", "true", "BoolFalse", "true"},
                {"allowIrisUnlock", "true", "BoolFalse", "true"},
                {"allowFingerprintUnlock", "true", "BoolFalse", "true"},
        };
        for (String[] s : settings) {
            ComparisonRule rule = ComparisonRule.valueOf(s[2]);
            merged.put(s[0], new Pair<>(merge(s[1], rule, s[3]), rule));
        }

        GooglePasscodePolicy policy = new GooglePasscodePolicy(merged, false);

        assertEquals(4, policy.maxFailedPassForWipe);
        assertEquals(300000L, policy.maxTimeForLock);
        assertEquals(0L, policy.passExpires);
        assertEquals(3, policy.passHistory);
        assertEquals(131072, policy.passQuality);
        assertEquals(6, policy.minPassLength);
        assertEquals(2, policy.minimumNumeric);
        assertEquals(false, policy.allowSecureStartup);
        assertEquals(false, policy.allowBiometrics);
        assertEquals(true, policy.allowFingerprintUnlock);
        assertEquals("the optional one-lock flag keeps its default", true, policy.enableOneLock);
    }
}
