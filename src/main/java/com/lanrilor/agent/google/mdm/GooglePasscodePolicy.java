/*
 * Flattens a profile's passcode settings into plain fields from a map whose values are pairs, the
 * first element being the setting as a string. One map constructor reads the plain keys, including
 * predefinePasscode, passcode and allowSecureStartup; the AfwApp overload reads AfwApp-prefixed
 * keys and leaves those three at their defaults. Both read the required-range and change-alert
 * keys only when present and then call loadSettings for the lock and biometric flags. A missing
 * required key throws NullPointerException on .first, and a non-numeric value throws
 * NumberFormatException.
 */
package com.lanrilor.agent.google.mdm;

import androidx.core.util.Pair;

import com.lanrilor.agent.profile.group.SettingComparator;

import app.devicepolicy.PolicyMarker;

import java.io.Serializable;
import java.util.Map;

/**
 * stores the passcode related policy and offers constructors to initialize it from the profile configuration
 */
public class GooglePasscodePolicy implements PolicyMarker, Serializable{

    public int maxFailedPassForWipe = 0;
    public long passExpires = 0;
    public int passHistory = 0;
    public int passQuality = 0;
    public int minPassLength = 0;
    public long maxTimeForLock = 0;
    /**
     * Final and set by every constructor through the single-argument one.
     */
    public final boolean profileRemoval;
    public int minimumLetters = 0;
    public int minimumNumeric = 0;
    public int minimumLowerCase = 0;
    public int minimumUpperCase = 0;
    public int minimumNonLetter = 0;
    public int minimumSymbols = 0;
    public boolean predefinePasscode = false;
    public String passcode = "";
    /**
     * These lock and biometric defaults are overwritten by loadSettings whenever a map constructor
     * runs, except enableOneLock when its key is absent.
     */
    public boolean enableOneLock = true;
    public boolean allowBiometrics = true;
    public boolean allowFaceUnlock = true;
    public boolean allowIrisUnlock = true;
    public boolean allowFingerprintUnlock = true;
    public boolean allowSecureStartup = true;
    /**
     * Both remain 0 when their optional key is missing from the map.
     */
    public long strongAuthTimeout = 0;
    public int gracePeriod = 0;

    public GooglePasscodePolicy(boolean profileRemoval) {
        this.profileRemoval = profileRemoval;
    }

    /**
     * enableOneLock is read only if present, but the four allow keys are required.
     * Boolean.parseBoolean gives true only for "true" in any case, so a value like "1" or "yes"
     * turns the flag off.
     */
    public final void loadSettings(Map<String, Pair<String, SettingComparator.ComparisonRule>> passcodeinfo) {
        if(passcodeinfo.containsKey("enableOneLock")) {
            enableOneLock = Boolean.parseBoolean(passcodeinfo.get("enableOneLock").first);
        }
        allowBiometrics = Boolean.parseBoolean(passcodeinfo.get("allowBiometrics").first);
        allowFaceUnlock = Boolean.parseBoolean(passcodeinfo.get("allowFaceUnlock").first);
        allowIrisUnlock = Boolean.parseBoolean(passcodeinfo.get("allowIrisUnlock").first);
        allowFingerprintUnlock = Boolean.parseBoolean(passcodeinfo.get("allowFingerprintUnlock").first);
    }

    /**
     * translates the configuration profile into the simplified POJO
     *
     * @param passcodeinfo the passcode policy info from the configuration profile
     */
    public GooglePasscodePolicy(Map<String, Pair<String, SettingComparator.ComparisonRule>> passcodeinfo, boolean profileRemoval) {
        // Must come first so the final profileRemoval is assigned before any field is parsed.
        this(profileRemoval);

        this.maxFailedPassForWipe = Integer.parseInt(passcodeinfo.get("setMaximumFailedPasswordsForWipe").first);
        this.maxTimeForLock = capToLongMax(Long.parseLong(passcodeinfo.get("setMaximumTimeToLock").first));
        this.passExpires = capToLongMax(Long.parseLong(passcodeinfo.get("setPasswordExpirationTimeout").first));
        this.passHistory = Integer.parseInt(passcodeinfo.get("setPasswordHistoryLength").first);
        this.passQuality = Integer.parseInt(passcodeinfo.get("setPasswordQuality").first);
        this.minPassLength = Integer.parseInt(passcodeinfo.get("setPasswordMinimumLength").first);
        this.minimumSymbols = Integer.parseInt(passcodeinfo.get("minimumSymbols").first);
        this.minimumNonLetter = Integer.parseInt(passcodeinfo.get("minimumNonLetter").first);
        this.minimumUpperCase = Integer.parseInt(passcodeinfo.get("minimumUpperCase").first);
        this.minimumLowerCase = Integer.parseInt(passcodeinfo.get("minimumLowerCase").first);
        this.minimumNumeric = Integer.parseInt(passcodeinfo.get("minimumNumeric").first);
        this.minimumLetters = Integer.parseInt(passcodeinfo.get("minimumLetters").first);
        this.predefinePasscode = Boolean.parseBoolean(passcodeinfo.get("predefinePasscode").first);
        // Stored as given, including null if the pair's first element is null.
        this.passcode = passcodeinfo.get("passcode").first;
        this.allowSecureStartup = Boolean.parseBoolean(passcodeinfo.get("allowSecureStartup").first);
        if(passcodeinfo.containsKey("PasscodeRequiredRange")) {
            this.strongAuthTimeout = capToLongMax(Long.parseLong(passcodeinfo.get("PasscodeRequiredRange").first));
        }
        if(passcodeinfo.containsKey("PasscodeChangeAlert")) {
            this.gracePeriod = Integer.parseInt(passcodeinfo.get("PasscodeChangeAlert").first);
        }
        loadSettings(passcodeinfo);
    }

    /**
     * The extra boolean argument distinguishes this overload, which reads AfwApp-prefixed keys;
     * predefinePasscode, passcode and allowSecureStartup keep their defaults of false, "" and
     * true.
     */
    public GooglePasscodePolicy(Map<String, Pair<String, SettingComparator.ComparisonRule>> passcodeinfo, boolean profileRemoval, boolean isAfwApp) {
        this(profileRemoval);
        this.maxFailedPassForWipe = Integer.parseInt(passcodeinfo.get("AfwAppSetMaximumFailedPasswordsForWipe").first);
        this.maxTimeForLock = capToLongMax(Long.parseLong(passcodeinfo.get("AfwAppSetMaximumTimeToLock").first));
        this.passExpires = capToLongMax(Long.parseLong(passcodeinfo.get("AfwAppSetPasswordExpirationTimeout").first));
        this.passHistory = Integer.parseInt(passcodeinfo.get("AfwAppSetPasswordHistoryLength").first);
        this.passQuality = Integer.parseInt(passcodeinfo.get("AfwAppSetPasswordQuality").first);
        this.minPassLength = Integer.parseInt(passcodeinfo.get("AfwAppSetPasswordMinimumLength").first);
        this.minimumSymbols = Integer.parseInt(passcodeinfo.get("AfwAppMinimumSymbols").first);
        this.minimumNonLetter = Integer.parseInt(passcodeinfo.get("AfwAppMinimumNonLetter").first);
        this.minimumUpperCase = Integer.parseInt(passcodeinfo.get("AfwAppMinimumUpperCase").first);
        this.minimumLowerCase = Integer.parseInt(passcodeinfo.get("AfwAppMinimumLowerCase").first);
        this.minimumNumeric = Integer.parseInt(passcodeinfo.get("AfwAppMinimumNumeric").first);
        this.minimumLetters = Integer.parseInt(passcodeinfo.get("AfwAppMinimumLetters").first);
        if(passcodeinfo.containsKey("AfwAppPasscodeRequiredRange")) {
            this.strongAuthTimeout = capToLongMax(Long.parseLong(passcodeinfo.get("AfwAppPasscodeRequiredRange").first));
        }
        if(passcodeinfo.containsKey("AfwAppPasscodeChangeAlert")) {
            this.gracePeriod = Integer.parseInt(passcodeinfo.get("AfwAppPasscodeChangeAlert").first);
        }
        loadSettings(passcodeinfo);
    }

    /**
     * Taking the remainder by Long.MAX_VALUE leaves every value strictly between its negative and
     * positive limits unchanged, e.g. 300000 stays 300000. Long.MAX_VALUE itself becomes 0 and
     * Long.MIN_VALUE becomes -1. Text outside the long range never reaches here, because
     * Long.parseLong throws first.
     */
    public final long capToLongMax(long passTimeOut) {
        passTimeOut = passTimeOut % Long.MAX_VALUE;
        return passTimeOut;
    }

    @Override
    public String toString() {
        // Lists the numeric limits, profileRemoval and allowSecureStartup; passcode,
        // predefinePasscode, enableOneLock and the biometric flags are left out.
        return "GooglePasscodePolicy{" +
                "maxFailedPassForWipe=" + maxFailedPassForWipe +
                ", passExpires=" + passExpires +
                ", passHistory=" + passHistory +
                ", passQuality=" + passQuality +
                ", minPassLength=" + minPassLength +
                ", maxTimeForLock=" + maxTimeForLock +
                ", profileRemoval=" + profileRemoval +
                ", minimumLetters=" + minimumLetters +
                ", minimumNumeric=" + minimumNumeric +
                ", minimumLowerCase=" + minimumLowerCase +
                ", minimumUpperCase=" + minimumUpperCase +
                ", minimumNonLetter=" + minimumNonLetter +
                ", minimumSymbols=" + minimumSymbols +
                ", strongAuthTimeout=" + strongAuthTimeout +
                ", gracePeriod=" + gracePeriod +
                ", allowSecureStartup=" + allowSecureStartup +
                '}';
    }
}
