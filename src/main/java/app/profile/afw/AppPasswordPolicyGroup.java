/*
 * Merges every stored app password policy group into one GooglePasscodePolicy and pushes it to the
 * device policy. getPolicyDefaults supplies the starting value and merge rule for each known
 * setting. buildPolicy folds each group's settings into that map through SettingComparator.
 * applyPasscodePolicy resets the device policy state, records the grace period, applies the policy
 * and refreshes the client. applyPolicy does this for all stored groups, and isDuplicateOf does it
 * for the groups left after filtering out the given one, falling back to the defaults when none
 * remain.
 */
package app.profile.afw;

import android.os.Build;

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
import app.util.AfwUtils;
import app.util.AppManagerUtility;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AppPasswordPolicyGroup extends GoogleProfileGroup {

    public AppPasswordPolicyGroup(String description, int status, String name)
    {
        super("Android for Work App Password Policy", "com.lanrilor.android.galrezo.apppasswordpolicy",  description,  status,  name);
    }

    /**
     * A new map is built on each call, so buildPolicy can overwrite entries without affecting
     * later calls. Each value pairs the starting setting string with the rule used to merge
     * incoming values into it; setting names not listed here take no part in the merge.
     */
    public static HashMap<String, Pair<String, SettingComparator.ComparisonRule>> getPolicyDefaults() {

        HashMap<String, Pair<String, SettingComparator.ComparisonRule>> defaults = new HashMap<>(20);
        defaults.put("AfwAppSetMaximumFailedPasswordsForWipe", new Pair<>("100", SettingComparator.ComparisonRule.IntLess));
        defaults.put("AfwAppSetMaximumTimeToLock", new Pair<>(LongMaxStrings.maxLongStringB, SettingComparator.ComparisonRule.LongLess));
        defaults.put("AfwAppSetPasswordExpirationTimeout", new Pair<>(LongMaxStrings.maxLongStringA, SettingComparator.ComparisonRule.LongLess));
        defaults.put("AfwAppSetPasswordHistoryLength", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppSetPasswordQuality", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppSetPasswordMinimumLength", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppMinimumLetters", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppMinimumNumeric", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppMinimumLowerCase", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppMinimumUpperCase", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppMinimumNonLetter", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("AfwAppMinimumSymbols", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));
        defaults.put("enableOneLock", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("allowBiometrics", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("allowFingerprintUnlock", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("allowFaceUnlock", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("allowIrisUnlock", new Pair<>("true", SettingComparator.ComparisonRule.BoolFalse));
        defaults.put("AfwAppPasscodeRequiredRange", new Pair<>(LongMaxStrings.maxLongStringC, SettingComparator.ComparisonRule.LongLess));
        defaults.put("AfwAppPasscodeChangeAlert", new Pair<>("0", SettingComparator.ComparisonRule.IntMore));

        return defaults;
    }

    @Override
    public int applyPolicy() {
        // The policy is applied only on Android N or later, when the agent is not the device owner
        // and AfwUtils.isNativeCicoEnabled() is false. Otherwise status 4 is returned, the same
        // status isApplicable records when the device policy is not ready.
        boolean canApplyPolicy = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !PolicyFactory.getPolicy(AfwApp.getAppContext()).isDeviceOwner() && !AfwUtils.isNativeCicoEnabled();

        if(!canApplyPolicy)
            return 4;

        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
        // All stored groups of this type, this one included, are merged, so the applied policy
        // reflects every stored group and not just this one.
        Vector<ProfileGroup> profileGroupList = adapter.getProfilesOfType("com.lanrilor.android.galrezo.apppasswordpolicy");
        GooglePasscodePolicy policy = buildPolicy(profileGroupList);
        return applyPasscodePolicy(policy);
    }

    @Override
    public boolean canInstall() {
        return true;
    }

    @VisibleForTesting
    public int applyPasscodePolicy(GooglePasscodePolicy policy) {

        DevicePolicy mdm = PolicyFactory.getPolicy(AfwApp.getAppContext());
        Logger2.info("GoogleAppPasswordProfileGroup", "setting passcode policy for group "+ getName()+" = " + policy);
        mdm.resetState();

        ConfigurationManager configurationManagerWrapper = ConfigurationManager.getInstance();
        // gracePeriod is cast to long and saved as the work app grace period before the apply
        // call, so it is stored even when applying fails.
        configurationManagerWrapper.setWorkAppPasscodeGracePeriod((long) policy.gracePeriod);
        final boolean originalAppliedPasscodePolicyCheck = mdm.applyPasscodePolicy(policy);

        AfwApp.getAppContext().getClient().refresh();

        // 1 means applied and 7 means failed. GoogleProfileGroup.isApplicable treats only 1 as
        // success, and the client has already been refreshed either way.
        return originalAppliedPasscodePolicyCheck ? 1 : 7;
    }

    @Override
    @VisibleForTesting
    public boolean isDuplicateOf(ProfileGroup group) {

        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
        Vector<ProfileGroup> profilesList = adapter.getProfilesOfType("com.lanrilor.android.galrezo.apppasswordpolicy");
        // The net policy is recomputed after AppManagerUtility.removeMatchingRestriction filters
        // the freshly read list against the given group.
        AppManagerUtility.removeMatchingRestriction(profilesList, group);

        GooglePasscodePolicy policy;
        // With no groups left, the defaults are used directly with the first flag true, whereas
        // buildPolicy passes false.
        if (profilesList.isEmpty())
            policy = new GooglePasscodePolicy(getPolicyDefaults(), true, true);
        else
            policy = buildPolicy(profilesList);
        // The answer is whether re-applying succeeded, so calling this method changes device
        // state.
        return applyPasscodePolicy(policy) == 1;
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.afw_app_password_profile_name);
    }


    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.afw_app_password_profile_description);
    }

    /**
     * Build a net Passcode Policy for the group.  All of the given profile groups will be used.
     * @return GooglePasscodePolicy.
     */
    public static GooglePasscodePolicy buildPolicy(Vector<ProfileGroup> profileGroupList) {

        // Trace: for two groups setting AfwAppMinimumLetters to 2 and then 4, the entry starts as
        // ("0", IntMore) and is merged with "2". The result is stored with the same rule, and that
        // stored result is then merged with "4". Later groups therefore merge against the running
        // result, not the default.
        HashMap<String, Pair<String, SettingComparator.ComparisonRule>> policyConfig = getPolicyDefaults();

        for (ProfileGroup apg : profileGroupList) {

            List<ProfileSetting> settings = apg.getSettings();
            for (ProfileSetting ps : settings) {
                String name = ps.getName();
                // Names are matched case-sensitively as map keys, and unknown names are skipped.
                if (policyConfig.containsKey(name)) {
                    Pair<String, SettingComparator.ComparisonRule>
                            policyTemplate = policyConfig.get(name);
                    String setting = ps.getValue();

                    setting = SettingComparator.applyComparisonRule(policyTemplate, setting);
                    policyConfig.put(name, new Pair<>(setting, policyTemplate.second));
                }
            }

        }

        // An empty list yields the unchanged defaults, with the first flag false.
        return new GooglePasscodePolicy(policyConfig, false, true);
    }

}
