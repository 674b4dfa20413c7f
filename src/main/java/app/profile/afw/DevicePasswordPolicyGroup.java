/*
 * Merges every stored device password policy group into one GooglePasscodePolicy and passes it to
 * the device policy's check. Defaults from getPolicyDefaults seed the merge. buildPolicy first
 * corrects each incoming value with getCorrectedValue, which may convert the expiration timeout
 * from seconds to milliseconds, and then merges it through SettingComparator. applyPasscodePolicy
 * resets state, checks the policy, records the grace period, refreshes the client and returns 1 or
 * 7. isDuplicateOf repeats this without the given group, falling back to the defaults when none
 * remain.
 */
package app.profile.afw;

import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.google.mdm.GooglePasscodePolicy;
import com.lanrilor.agent.profile.group.SettingComparator;

import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile.constants.LongMaxStrings;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util.AppManagerUtility;
import app.util.SamplerUtility;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DevicePasswordPolicyGroup extends GoogleProfileGroup {

    public DevicePasswordPolicyGroup(String description, int status, String name)
    {
        super("Android for Work Device Password Policy", "com.lanrilor.android.galrezo.passwordpolicy",  description,  status,  name);
    }


    /**
     * A new map is built per call. Each entry pairs the starting value with its merge rule, and
     * only the names listed here take part in buildPolicy.
     */
    public static HashMap<String, Pair<String, SettingComparator.ComparisonRule>> getPolicyDefaults() {

        HashMap<String, Pair<String, SettingComparator.ComparisonRule>> defaults = new HashMap<>(21);
        defaults.put("setMaximumFailedPasswordsForWipe", new Pair<>("100", SettingComparator.ComparisonRule.IntLess));
        defaults.put("setMaximumTimeToLock", new Pair<>(LongMaxStrings.maxLongStringB, SettingComparator.ComparisonRule.LongLess));
        defaults.put("setPasswordExpirationTimeout", new Pair<>(LongMaxStrings.maxLongStringA, SettingComparator.ComparisonRule.LongLess));
        defaults.put("setPasswordHistoryLength", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("setPasswordQuality", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("setPasswordMinimumLength", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("minimumLetters", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("minimumNumeric", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("minimumLowerCase", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("minimumUpperCase", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("minimumNonLetter", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("minimumSymbols", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("predefinePasscode", new Pair<>("predefinePasscode", SettingComparator.ComparisonRule.BoolTrue));
        defaults.put("passcode", new Pair<>("passcode", SettingComparator.ComparisonRule.StringNew));
        defaults.put("allowBiometrics", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("allowFingerprintUnlock", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("allowFaceUnlock", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("allowIrisUnlock", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("PasscodeRequiredRange", new Pair<>(LongMaxStrings.maxLongStringC, SettingComparator.ComparisonRule.LongLess));
        defaults.put("PasscodeChangeAlert", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("allowSecureStartup", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));

        return defaults;
    }

    /**
     * Checks whether the passcode expiration timeout has to be converted from seconds to milliseconds:
     * that is when the service version is below 9.1 or the value is below one day.
     * @param serverValue expiration timeout value received for the setting
     * @return true if value needs to be converted into milliseconds
     */
    @VisibleForTesting
    public static boolean needsMillisConversion(String serverValue) {

        // Below service version 9.1 every value is converted, without being parsed here. From 9.1
        // on, only values under 86,400,000 (one day in milliseconds) count as seconds: "3600"
        // gives true and "86400000" gives false. A non-numeric value throws NumberFormatException
        // on that branch.
        if(SamplerUtility.getDeviceServiceVersion() < 9.1F)
        {
            return true;
        }
        else {
            return Long.parseLong(serverValue) < (86400 * 1000);
        }
    }


    @Override
    public int applyPolicy() {
        Logger2.verbose("GoogleDevicePasswordProfileGroup", "applyProfile() ");
        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
        // All stored groups of this type, this one included, are merged and applied, with no
        // platform or ownership check first.
        Vector<ProfileGroup> profileGroupList = adapter.getProfilesOfType("com.lanrilor.android.galrezo.passwordpolicy");
        GooglePasscodePolicy policy = buildPolicy(profileGroupList);
        return applyPasscodePolicy(policy);

    }

    public final int applyPasscodePolicy(GooglePasscodePolicy policy) {
        DevicePolicy mdm = PolicyFactory.getPolicy(AfwApp.getAppContext());
        Logger2.info("GoogleDevicePasswordProfileGroup", "setting passcode policy for group "+ getName()+" = " + policy);
        mdm.resetState();
        // The boolean from checkPasscodePolicy alone decides the returned status.
        boolean originalAppliedPasscodeCheck = mdm.checkPasscodePolicy(policy);

        ConfigurationManager configurationManagerWrapper = ConfigurationManager.getInstance();
        // The grace period is stored after the check regardless of its outcome, and the client is
        // refreshed either way.
        configurationManagerWrapper.setPasscodeGracePeriodUpdated((long) policy.gracePeriod);

        AfwApp.getAppContext().getClient().refresh();

        // 1 means success and 7 failure, which is what GoogleProfileGroup.isApplicable expects.
        return originalAppliedPasscodeCheck ? 1 : 7;
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        Logger2.verbose("GoogleDevicePasswordProfileGroup", "groupRemovedImpl() ");
        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();

        Vector<ProfileGroup> profilesList = adapter.getProfilesOfType("com.lanrilor.android.galrezo.passwordpolicy");
        // The list is filtered against the given group so the policy can be recomputed without it.
        // The apply call below changes device state, and the return value reports whether it
        // succeeded.
        AppManagerUtility.removeMatchingRestriction(profilesList, profileGroup);

        GooglePasscodePolicy policy;
        // With no groups left, the defaults are used with the flag true, while buildPolicy passes
        // false.
        if (profilesList.isEmpty())
            policy = new GooglePasscodePolicy(getPolicyDefaults(), true /* default */ );
        else
            policy = buildPolicy(profilesList);
        return applyPasscodePolicy(policy) == 1;

    }


    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.afw_password_profile_name);
    }


    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.afw_password_profile_description);
    }

    @Override
    public boolean conflictsWith(ProfileGroup profileGroup) {
        return conflictsWithGroup(profileGroup);
    }

    /**
     * Build a composite Passcode Policy for the group.  All of the given profile groups will be used.
     * @return GooglePasscodePolicy.
     */
    public static GooglePasscodePolicy buildPolicy(Vector<ProfileGroup> profileGroupList) {

        // Groups are merged in list order against the running value, so each later group is
        // compared with the result of the earlier ones, not with the default.
        HashMap<String, Pair<String, SettingComparator.ComparisonRule>> policyConfig = getPolicyDefaults();

        for (ProfileGroup pg : profileGroupList) {
            ProfileGroup dpg = pg;
            List<ProfileSetting> settings = dpg.getSettings();

            for (ProfileSetting ps : settings) {
                String name = ps.getName();
                if (policyConfig.containsKey(name)) {
                    Pair<String, SettingComparator.ComparisonRule>
                            policyTemplate = policyConfig.get(name);
                    String setting = ps.getValue();
                    // Correction comes before the comparison so the timeout is merged in
                    // milliseconds. For example, on service 9.2 "3600" becomes "3600000" before it
                    // is merged with the current value.
                    setting = getCorrectedValue(name, setting);
                    setting = SettingComparator.applyComparisonRule(policyTemplate, setting);
                    policyConfig.put(name, new Pair<>(setting, policyTemplate.second));
                }
            }

        }

        // An empty list yields the unchanged defaults, with the flag false.
        return new GooglePasscodePolicy(policyConfig, false /* default */ );
    }

    /**
     * Converts the password expiration timeout from seconds to milliseconds when needed.
     * @param settingName name of the setting
     * @param serverValue value received for the setting
     */
    @VisibleForTesting
    public static String getCorrectedValue(String settingName, String serverValue)
    {
        // Only setPasswordExpirationTimeout can be converted. The && short-circuits, so
        // needsMillisConversion is never called for other names.
        if(settingName.equals("setPasswordExpirationTimeout") && needsMillisConversion(serverValue))
        {
            Logger2.info("GoogleDevicePasswordProfileGroup", "->getCorrectionValue() converting seconds to milliseconds ");
            // Example: "600" becomes "600000". A non-numeric value throws NumberFormatException
            // here.
            return String.valueOf(Long.parseLong(serverValue) * 1000);
        } else {
            return serverValue;
        }
    }

    @Override
    public boolean canInstall() {
        return true;
    }
}
