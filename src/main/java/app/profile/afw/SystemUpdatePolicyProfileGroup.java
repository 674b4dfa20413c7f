/*
 * Builds an Android SystemUpdatePolicy from profile settings and hands it to the device policy
 * listener, or clears it when the group is removed. applyPolicy first checks device support, then
 * parseSettings copies the install type, window times and, on API 28 and up, freeze periods into
 * public fields that persist between calls. The switch turns the install type into a policy,
 * freeze periods are attached, and notifyListener receives it. Any exception is logged and turns
 * the return code into 7. Removal passes null to notifyListener.
 */
package app.profile.afw;

import android.app.admin.FreezePeriod;
import android.app.admin.SystemUpdatePolicy;
import android.os.Build;
import android.os.Bundle;
import android.util.Xml;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import app.devicepolicy.PolicyFactory;
import app.profile.settings2.ArrayValueParser;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.res.strings.StringResources;
import app.util.AfwUtils;
import app.util2.Reporter;

import com.lanrilor.afw.lib.AfwApp;

import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.Regex;

import org.xml.sax.SAXException;

public class SystemUpdatePolicyProfileGroup extends GoogleProfileGroup {
    private static final String TAG = "SystemUpdatePolicyProfileGroup";
    /**
     * Filled only by parseFreezePeriods when the setting yields an array; otherwise it keeps the
     * value from an earlier parse, or null.
     */
    public ArrayList<FreezePeriod> freezePeriods;
    /**
     * The default 1 equals SystemUpdatePolicy.TYPE_INSTALL_AUTOMATIC. startTime and endTime are
     * minutes from midnight and are kept in 0..1440 by parseSettings.
     */
    public int installPolicy = 1;
    public int endTime = 0;
    public int startTime = 0;

    public SystemUpdatePolicyProfileGroup(String groupUuid, int versionId, String psUid) {
        super("Android for work System Update Policy", "com.lanrilor.android.galrezo.systemupdatepolicy",
                groupUuid, versionId, psUid);
    }

    @Override
    public int applyPolicy() {
        // Returns 4 when unsupported, 1 when the policy reached notifyListener, and 7 on any
        // failure.
        if (!this.isSystemUpdateSupported()) {
            Reporter.info(TAG, "applyProfile() System update profile is not supported ");
            return 4;
        }
        boolean applied = false;
        int res = 7;
        try {

            SystemUpdatePolicy policy = null;

            // A non-numeric value makes Integer.parseInt throw; the outer catch takes it and the
            // result is 7.
            parseSettings();

            // An installPolicy matching none of the cases leaves policy null, and that null is
            // still passed to notifyListener below.
            switch (installPolicy) {
                case SystemUpdatePolicy.TYPE_INSTALL_AUTOMATIC:
                    policy = SystemUpdatePolicy.createAutomaticInstallPolicy();
                    break;
                case SystemUpdatePolicy.TYPE_POSTPONE:
                    policy = SystemUpdatePolicy.createPostponeInstallPolicy();
                    break;
                case SystemUpdatePolicy.TYPE_INSTALL_WINDOWED:
                    // Both bounds are already within 0..1440, because parseSettings resets both to
                    // 0 if either was outside.
                    policy = SystemUpdatePolicy.createWindowedInstallPolicy(startTime, endTime);
                    break;

            }

            // Invalid periods make setFreezePeriods throw ValidationFailedException;
            // notifyListener is then skipped and the result stays 7. Below API 28 the policy is
            // sent without freeze periods.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    if (policy != null && freezePeriods != null) {
                        policy.setFreezePeriods(freezePeriods);
                    }
                    PolicyFactory.getPolicy(AfwApp.getAppContext()).notifyListener(policy);
                    applied = true;
                } catch (SystemUpdatePolicy.ValidationFailedException e) {
                    Reporter.error(TAG, "failed to set freeze periods in system update policy", e);
                }
            } else {
                PolicyFactory.getPolicy(AfwApp.getAppContext()).notifyListener(policy);
                applied = true;
            }
        } catch (Exception e) {
            Reporter.error(TAG,"Exception applying SystemUpdatePolicyProfileGroup", e);
        }

        if(applied) {
            res = 1;
        }

        return res;
    }

    public final boolean isSystemUpdateSupported() {
        boolean res = false;
        // Needs API 23 or later and either device-owner mode or profile-owner mode with the
        // enableEWPEnrollment feature on. Because && binds before ||, the feature flag gates only
        // the profile-owner case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            res = AfwUtils.isDeviceOwnerMode() || AfwApp.getAppContext().isFeatureEnabled("enableEWPEnrollment")
                    && AfwUtils.isProfileOwnerMode();
        }
        return res;
    }

    /**
     * Setting names match case-insensitively, and a later setting overwrites an earlier one of the
     * same name. Unknown names are ignored, and fields not named keep their current values.
     */
    @VisibleForTesting
    public void parseSettings() throws SAXException {
        for (ProfileSetting setting : getSettings()) {

            if (setting.getName().equalsIgnoreCase("installPolicy")) {

                installPolicy = Integer.parseInt(setting.getValue());

            } else if (setting.getName().equalsIgnoreCase("startTime")) {

                startTime = Integer.parseInt(setting.getValue());

            } else if (setting.getName().equalsIgnoreCase("endTime")) {

                endTime = Integer.parseInt(setting.getValue());

            } else if (setting.getName().equalsIgnoreCase("FreezePeriods")){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    parseFreezePeriods(setting.getValue());
                }
            }
        }
        // Both bounds are reset together if either is outside 0..1440; for example, a start of 600
        // and an end of 1500 become 0 and 0.
        if (startTime < 0 || startTime > 1440 || endTime < 0 || endTime > 1440) {
            Reporter.error(TAG, "Invalid start time for System Update Policy");
            startTime = endTime = 0;
        }
    }

    /**
     * ArrayValueParser reads the XML into a string array stored in the Bundle under FreezePeriods.
     * With no such array, freezePeriods is left unchanged; otherwise the list is replaced with one
     * FreezePeriod per entry.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @VisibleForTesting
    public void parseFreezePeriods(String freezePeriodsString) throws SAXException {
        Bundle resultBundle = new Bundle();

        Xml.parse(freezePeriodsString, new ArrayValueParser("FreezePeriods", resultBundle));
        String[] freezePeriodList = resultBundle.getStringArray("FreezePeriods");
        if (freezePeriodList != null) {
            freezePeriods = new ArrayList<>(freezePeriodList.length);
            for (String freezePeriod : freezePeriodList) {

                // Extracts start month, start day, end month and end day from "[m,d],[m,d]"
                String regex = "\\[[^\\d]*(\\d+)[^\\d]*,[^\\d]*(\\d+)[^\\d]*\\][^\\d]*,[^\\d]*\\[[^\\d]*(\\d+)[^\\d]*,[^\\d]*(\\d+)";
                // Groups 1 to 4 are the two numbers in each bracket, so "[1,15],[2,10]" gives 1,
                // 15, 2, 10 and a period from January 15 to February 10. A string without that
                // shape makes find return null and the call throw, and an out-of-range month or
                // day makes MonthDay.of throw.
                List<String> f = new Regex(regex).find(freezePeriod, 0).getGroupValues();
                int startMonth = Integer.parseInt(f.get(1));
                int startDay = Integer.parseInt(f.get(2));
                int endMonth = Integer.parseInt(f.get(3));
                int endDay = Integer.parseInt(f.get(4));

                freezePeriods.add(
                        new FreezePeriod(MonthDay.of(startMonth, startDay), MonthDay.of(endMonth, endDay)));
            }
        }
    }

    /**
     * Clears the policy by passing null to notifyListener, while unsupported devices only log.
     * Both paths return true.
     */
    @Override
    public boolean isDuplicateOf(ProfileGroup groupRemoved) {
        if (!this.isSystemUpdateSupported()) {
            Reporter.info(TAG, "groupRemovedImpl() System update profile is not supported");
            return true;
        }

        PolicyFactory.getPolicy(AfwApp.getAppContext()).notifyListener(null);
        return true;
    }

    /**
     * Both texts are read from the app's resources through the application context on each call.
     */
    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.afw_system_update_policy_profile_name);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.afw_system_update_policy_profile_description);
    }


}
