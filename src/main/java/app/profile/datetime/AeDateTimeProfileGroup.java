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

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Vector;

@Metadata(bv = {1, 0, 3}, d1 = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\r\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\u0018\0 22\u00020\u0001:\u00012B\u001d\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0007J\u0016\u0010&\u001a\u00020\u00052\f\u0010'\u001a\b\u0012\u0004\u0012\u00020)0(H\u0002J\b\u0010*\u001a\u00020\u0005H\u0016J\b\u0010+\u001a\u00020\u0003H\u0016J\b\u0010,\u001a\u00020-H\u0016J\u0012\u0010.\u001a\u00020/2\b\u00100\u001a\u0004\u0018\u00010)H\u0014J\b\u00101\u001a\u00020/H\u0002R\u001e\u0010\b\u001a\u00020\t8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001e\u0010\u000e\u001a\u00020\u000f8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001e\u0010\u0014\u001a\u00020\u00158\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001e\u0010\u001a\u001a\u00020\u001b8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u001d\"\u0004\b\u001e\u0010\u001fR\u001e\u0010 \u001a\u00020!8\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%\u00a8\u00063", d2 = {"Lcom/lanrilor/agent/profile/group/google/mdm/datetime/AEDateTimeProfileGroup;", "Lcom/lanrilor/agent/profile/group/google/mdm/GoogleProfileGroup;", "uuid", "", "sttsId", "", "profileUUID", "(Ljava/lang/String;ILjava/lang/String;)V", "afwManager", "Lcom/lanrilor/agent/google/mdm/IGoogleManager;", "getAfwManager", "()Lcom/lanrilor/agent/google/mdm/IGoogleManager;", "setAfwManager", "(Lcom/lanrilor/agent/google/mdm/IGoogleManager;)V", "configManager", "Lcom/lanrilor/agent/ConfigurationManager;", "getConfigManager", "()Lcom/lanrilor/agent/ConfigurationManager;", "setConfigManager", "(Lcom/lanrilor/agent/ConfigurationManager;)V", "context", "Lcom/lanrilor/afw/lib/AfwApp;", "getContext", "()Lcom/lanrilor/afw/lib/AfwApp;", "setContext", "(Lcom/lanrilor/afw/lib/AfwApp;)V", "dateTimeSettingsParser", "Lcom/lanrilor/agent/profile/group/google/mdm/datetime/DateTimeSettingsParser;", "getDateTimeSettingsParser", "()Lcom/lanrilor/agent/profile/group/google/mdm/datetime/DateTimeSettingsParser;", "setDateTimeSettingsParser", "(Lcom/lanrilor/agent/profile/group/google/mdm/datetime/DateTimeSettingsParser;)V", "profileDBAdapter", "Lcom/lanrilor/agent/database/AgentProfileDBAdapter;", "getProfileDBAdapter", "()Lcom/lanrilor/agent/database/AgentProfileDBAdapter;", "setProfileDBAdapter", "(Lcom/lanrilor/agent/database/AgentProfileDBAdapter;)V", "apply", "profileGroups", "Ljava/util/Vector;", "Lcom/lanrilor/bizlib/profile/ProfileGroup;", "applyProfile", "getLocalizedName", "getProfileDescription", "", "groupRemovedImpl", "", "groupRemoved", "isEligibleToProcessProfile", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
public final class AeDateTimeProfileGroup extends GoogleProfileGroup {

    public AfwApp context;

    public AgentProfileDBAdapter profileDBAdapter;

    public DevicePolicy afwManager;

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

    @Override
    public String getDescription() {
        AfwApp afwApp = this.context;
        if (afwApp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        String string = afwApp.getString(R.string.device_date_time_profile_name);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri\u2026e_date_time_profile_name)");
        return string;
    }

    @Override
    public CharSequence getDisplayName() {
        AfwApp afwApp = this.context;
        if (afwApp == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        String string = afwApp.getString(R.string.device_date_time_profile_description);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri\u2026time_profile_description)");
        return string;
    }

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

    public final boolean isEligibleToProcessProfile() {
        if (Build.VERSION.SDK_INT < 28) {
            Logger2.verbose("AEDateTimeProfileGroup", "device version less than P does not support date time profile group");
            return false;
        }
        if (AfwApp.getAppContext().isFeatureEnabled("enableEWPEnrollment") && Build.VERSION.SDK_INT >= 30) {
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

    public final int apply(Vector<ProfileGroup> vector) {
        boolean z;
        Logger2.verbose("AEDateTimeProfileGroup", "applying profile");
        if (!isEligibleToProcessProfile()) {
            return 4;
        }
        ArrayList<ProfileGroup> arrayList = new ArrayList<>();
        for (ProfileGroup candidate : vector) {
            Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
            if (candidate.getStatus() != 1) {
                z = true;
            } else {
                z = false;
            }
            if (z) {
                arrayList.add(candidate);
            }
        }
        boolean z2 = true;
        for (ProfileGroup profileGroup : arrayList) {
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
            configurationManager.setTimeSyncPeriodValue(settings.getTimeSyncPeriod());
            DevicePolicy devicePolicy = this.afwManager;
            if (devicePolicy == null) {
                Intrinsics.throwUninitializedPropertyAccessException("afwManager");
                throw null;
            }
            z2 = devicePolicy.applyDateTimeSettings(settings) & z2;
        }
        return z2 ? 1 : 7;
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
        if (filteredProfilesOfType.isEmpty()) {
            Logger2.info("AEDateTimeProfileGroup", "no remaining AE Date Time profile groups to be removed. Removing the last group");
            ConfigurationManager configurationManager = this.configManager;
            if (configurationManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("configManager");
                throw null;
            }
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
            applyDateTimeSettings = apply(filteredProfilesOfType) == 1;
        }
        return applyDateTimeSettings;
    }

    public AeDateTimeProfileGroup(String uuid, int sttsId, String profileUUID) {
        super("AndroidEnterpriseDateTimeProfileGroup", "com.lanrilor.android.galrezo.datetime", uuid, sttsId, profileUUID);
        Intrinsics.checkParameterIsNotNull(uuid, "uuid");
        Intrinsics.checkParameterIsNotNull(profileUUID, "profileUUID");
        AfwApp appContext = AfwApp.getAppContext();
        Intrinsics.checkExpressionValueIsNotNull(appContext, "AfwApp.getAppContext()");
        appContext.getAfwInjectionComponent().inject(this);
    }
}
