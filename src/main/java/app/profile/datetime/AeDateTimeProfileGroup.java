/*
 * Applies and removes date-time profile groups of one fixed profile type on the device. Its
 * dependencies arrive by field injection in the constructor, and each method reads them through a
 * null check that throws if injection has not filled them. Applying loads the stored groups of
 * this type and keeps those whose status is not 1. It then maps each kept group to
 * DateTimeSettings, stores its time sync period and hands the settings to the device policy.
 * Removal drops the given group from the stored list, then either reapplies what remains or, when
 * nothing remains, resets the sync period to 0 and applies settings marked removed. Both paths
 * check device eligibility first.
 */
package app.profile.datetime;

import android.os.Build;

import app.config.ConfigurationManager;
import app.db.AgentProfileDBAdapter;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.profile.afw.GoogleProfileGroup;
import app.profile2.ProfileGroup;
import app.res.R;
import app.util.AppManagerUtility;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Vector;

public final class AeDateTimeProfileGroup extends GoogleProfileGroup {

    /**
     * These fields stay null until the constructor's injection call fills them, and every read
     * below throws UninitializedPropertyAccessException on null.
     */
    public AfwApp context;

    public AgentProfileDBAdapter profileDBAdapter;

    public DevicePolicy afwManager;

    /**
     * Turns a stored ProfileGroup into the DateTimeSettings that apply sends to the device policy.
     */
    public GroupSettingsMapper dateTimeSettingsParser;

    public ConfigurationManager configManager;

    static {
        new Companion(null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Returns the localized string for the profile name resource, and throws if context has not
     * been injected.
     */
    @Override
    public String getDescription() {
        AfwApp afwApp = this.context;
        if (afwApp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        String name = afwApp.getString(R.string.device_date_time_profile_name);
        Intrinsics.checkExpressionValueIsNotNull(name, "context.getString(R.stri\u2026e_date_time_profile_name)");
        return name;
    }

    /**
     * Returns the localized string for the profile description resource, with the same injection
     * check as getDescription.
     */
    @Override
    public CharSequence getDisplayName() {
        AfwApp afwApp = this.context;
        if (afwApp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        String description = afwApp.getString(R.string.device_date_time_profile_description);
        Intrinsics.checkExpressionValueIsNotNull(description, "context.getString(R.stri\u2026time_profile_description)");
        return description;
    }

    /**
     * Loads the stored groups of this profile type, passing true as the filter flag, and returns
     * the status code that apply produces for them.
     */
    @Override
    public int applyPolicy() {
        ProfileDbAdapter profileDbAdapter = this.profileDBAdapter;
        if (profileDbAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileDBAdapter");
            throw null;
        }
        Vector<ProfileGroup> filteredProfilesOfType = profileDbAdapter.getFilteredProfilesOfType("com.lanrilor.android.galrezo.datetime", true);
        Intrinsics.checkExpressionValueIsNotNull(filteredProfilesOfType, "profileGroups");
        return apply(filteredProfilesOfType);
    }

    /**
     * Eligibility needs Android P or later, and then either the enableEWPEnrollment feature on
     * Android R or later with an enrolled device policy, or device-owner status. Any other case
     * logs and returns false. For example, a device owner on Android Q skips the first check
     * because Q is below R, and then passes the device-owner check.
     */
    public final boolean isEligibleToProcessProfile() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Logger2.verbose("AEDateTimeProfileGroup", "device version less than P does not support date time profile group");
            return false;
        }
        if (AfwApp.getAppContext().isFeatureEnabled("enableEWPEnrollment") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            DevicePolicy devicePolicy = this.afwManager;
            if (devicePolicy == null) {
                Intrinsics.throwUninitializedPropertyAccessException("afwManager");
                throw null;
            }
            if (devicePolicy.isEnrolled()) {
                return true;
            }
        }
        DevicePolicy devicePolicy2 = this.afwManager;
        if (devicePolicy2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("afwManager");
            throw null;
        }
        if (devicePolicy2.isDeviceOwner()) {
            return true;
        }
        Logger2.verbose("AEDateTimeProfileGroup", "Date Time Profile is only supported in primary user of work managed device or EWP");
        return false;
    }

    /**
     * Returns 4 without touching the device when the device is not eligible, 1 when every selected
     * group applied, and 7 otherwise.
     */
    public final int apply(Vector<ProfileGroup> profileGroups) {
        boolean notApplied;
        Logger2.verbose("AEDateTimeProfileGroup", "applying profile");
        if (!isEligibleToProcessProfile()) {
            return 4;
        }
        // Selection finishes before anything is applied, so a group with status 1 is never mapped
        // or sent to the device policy.
        ArrayList<ProfileGroup> groupsToApply = new ArrayList<>();
        for (ProfileGroup candidate : profileGroups) {
            Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
            if (candidate.getStatus() != 1) {
                notApplied = true;
            } else {
                notApplied = false;
            }
            if (notApplied) {
                groupsToApply.add(candidate);
            }
        }
        // Starts true, so an empty selection returns 1.
        boolean allApplied = true;
        for (ProfileGroup profileGroup : groupsToApply) {
            GroupSettingsMapper groupSettingsMapper = this.dateTimeSettingsParser;
            if (groupSettingsMapper == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dateTimeSettingsParser");
                throw null;
            }
            Intrinsics.checkExpressionValueIsNotNull(profileGroup, "profileGroup");
            DateTimeSettings settings = groupSettingsMapper.toSettings(profileGroup);
            Logger2.info("AEDateTimeProfileGroup", "applying date time settings " + settings);
            ConfigurationManager configurationManager = this.configManager;
            if (configurationManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configManager");
                throw null;
            }
            // Each group overwrites the stored sync period, so with several groups the last one in
            // list order wins.
            configurationManager.setTimeSyncPeriodValue(settings.getTimeSyncPeriod());
            DevicePolicy devicePolicy = this.afwManager;
            if (devicePolicy == null) {
                Intrinsics.throwUninitializedPropertyAccessException("afwManager");
                throw null;
            }
            // The non-short-circuit & still calls applyDateTimeSettings for every group after a
            // failure. With results true, false, true the flag ends false and apply returns 7.
            allApplied = devicePolicy.applyDateTimeSettings(settings) & allApplied;
        }
        return allApplied ? 1 : 7;
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        boolean applyDateTimeSettings;
        Logger2.verbose("AEDateTimeProfileGroup", "Removing profile");
        if (!isEligibleToProcessProfile()) {
            return true;
        }
        ProfileDbAdapter profileDbAdapter = this.profileDBAdapter;
        if (profileDbAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("profileDBAdapter");
            throw null;
        }
        Vector<ProfileGroup> filteredProfilesOfType = profileDbAdapter.getFilteredProfilesOfType("com.lanrilor.android.galrezo.datetime", true);
        AppManagerUtility.removeMatchingRestriction(filteredProfilesOfType, profileGroup);
        // An empty list after the drop means no group of this type remains, so the device is reset
        // instead of reapplied.
        if (filteredProfilesOfType.isEmpty()) {
            Logger2.info("AEDateTimeProfileGroup", "no remaining AE Date Time profile groups to be removed. Removing the last group");
            ConfigurationManager configurationManager = this.configManager;
            if (configurationManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configManager");
                throw null;
            }
            // Resets the stored sync period to 0, then sends a new DateTimeSettings with removed
            // set to true and returns the policy's result.
            configurationManager.setTimeSyncPeriodValue(0);
            DevicePolicy devicePolicy = this.afwManager;
            if (devicePolicy == null) {
                Intrinsics.throwUninitializedPropertyAccessException("afwManager");
                throw null;
            }
            DateTimeSettings dateTimeSettings = new DateTimeSettings();
            dateTimeSettings.setRemoved(true);
            applyDateTimeSettings = devicePolicy.applyDateTimeSettings(dateTimeSettings);
        } else {
            Intrinsics.checkExpressionValueIsNotNull(filteredProfilesOfType, "profileGroups");
            // Some groups remain, so they are reapplied, and success means apply returned 1.
            applyDateTimeSettings = apply(filteredProfilesOfType) == 1;
        }
        return applyDateTimeSettings;
    }

    /**
     * Passes a fixed group name and the profile type to the superclass, then asks the app's
     * injection component to fill the dependency fields. A null uuid or profileUUID makes the
     * parameter checks throw.
     */
    public AeDateTimeProfileGroup(String uuid, int sttsId, String profileUUID) {
        super("AndroidEnterpriseDateTimeProfileGroup", "com.lanrilor.android.galrezo.datetime", uuid, sttsId, profileUUID);
        Intrinsics.checkParameterIsNotNull(uuid, "uuid");
        Intrinsics.checkParameterIsNotNull(profileUUID, "profileUUID");
        AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        appContext.getAfwInjectionComponent().inject(this);
    }
}
