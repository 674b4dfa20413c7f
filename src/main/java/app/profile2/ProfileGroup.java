package app.profile2;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.lanrilor.bizlib.AWApp;
import com.lanrilor.bizlib.model.profiletarget.ProfileTarget;
import com.google.gson.annotations.Expose;

import app.command.contract.ConnectionStatus;
import app.command.contract.DeviceSettings;
import app.certificates.ContentRecord;
import d.a.n.a.profile.ProfileContract;
import app.util2.Reporter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base class for a profile payload group; subclasses decide duplicates, applicability and display.
 */
public abstract class ProfileGroup implements ContentRecord, ProfileContract
{
    public static final String[] PROJECTION_COLUMNS = new String[] {
            BaseColumns._ID,
            "name",
            "type",
            "groupUUID",
            "sttsId",
            "target",
            "profileId"
    };

    @com.google.gson.annotations.SerializedName("id")
    @Expose
    public int id;

    @com.google.gson.annotations.SerializedName("name")
    @Expose
    public final String name;
    @com.google.gson.annotations.SerializedName("type")
    @Expose
    public final String type;
    @com.google.gson.annotations.SerializedName("uuid")
    @Expose
    public final String uuid;
    @Expose
    @com.google.gson.annotations.SerializedName("status")
    public int status;
    @com.google.gson.annotations.SerializedName("profile_uuid")
    @Expose
    public final String profileUuid;
    @com.google.gson.annotations.SerializedName("profile_settings")
    @Expose
    public final Vector<ProfileSetting> profileSettings = new Vector<>();
    /**
     * Separate from profileSettings; nothing in this class reads or fills it.
     */
    public final List<ProfileSetting> settingsList = new ArrayList<>();
    public boolean enabled = true;
    @com.google.gson.annotations.SerializedName("payload_target")
    @Expose
    public ProfileTarget payloadTarget = ProfileTarget.NONE;

    public ProfileGroup(final String name, final String type)
    {
        // The default status is -1, and the UUIDs default to empty strings.
        this(name, type, "", -1, "");
    }

    public ProfileGroup(final String name, final String type, String groupUuid, int status, String profileUuid)
    {
        this.name = name;
        this.type = type;

        // A null group UUID is stored as an empty string.
        if (groupUuid == null)
        {
            groupUuid = "";
        }
        this.uuid = groupUuid;

        this.status = status;
        this.profileUuid = profileUuid;
    }

    /**
     * Resolves the status code of this group. Managed devices, and enrolled devices for removable groups,
     * install a freshly created group of the same type; otherwise {@link #resolveStatusCode} decides.
     *
     * @return the resolved status code
     */
    public int resolveStatus(ConnectionStatus connectionStatus, Profile profile, DeviceSettings settings, ProfileFactory factory)
    {
        // Because && binds tighter than ||, this means managed, or both enrolled and removable.
        if (settings.isManaged() || settings.isEnrolled() && isRemovable())
        {
            // The status comes from installing a fresh group of the same type, not this instance.
            // The result is 1 on success, 7 on failure, and -1 when this group is not visible.
            ProfileGroup newProfile = factory.createProfileGroup(getType());
            if (isVisible())
            {
                return newProfile.install() ? 1 : 7;
            }
            return -1;
        }

        return resolveStatusCode(connectionStatus, profile);
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Resolves the group status from its connection status and the profile it belongs to.
     *
     * @param groupConnStatus {@link ConnectionStatus} of the current profile group.
     * @return the status code, or -1 if none applies
     */
    public int resolveStatusCode(ConnectionStatus groupConnStatus, Profile profile)
    {
        // Checks run in order and the first match wins. Code 3 means disconnected and not
        // installable, 6 means the profile has geo fences, 4 means a container profile whose
        // container is not ready, and -1 means none applies.
        if (groupConnStatus != null && !groupConnStatus.isConnected() && !canInstall())
        {
            return 3;
        }
        if (profile.hasGeoFences())
        {
            return 6;
        }
        // Like the first check, a null groupConnStatus skips this check.
        if (isContainerProfile() && groupConnStatus != null && !groupConnStatus.isContainerReady())
        {
            return 4;
        }
        return -1;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPayloadTarget(ProfileTarget target)
    {
        payloadTarget = target;
    }

    public String getSettingValue(String optionKey)
    {
        String result = null;
        if (optionKey != null && profileSettings != null)
        {
            for (ProfileSetting setting : getSettings())
            {
                // Names match ignoring case, and the first match wins.
                if (setting.getName().equalsIgnoreCase(optionKey))
                {
                    result = setting.getValue();
                    break;
                }
            }
        }

        return result;
    }

    public synchronized void addSetting(ProfileSetting setting)
    {
        if (setting != null)
        {
            profileSettings.add(setting);
        }
    }

    /**
     * Used to determine if this profile group is for the same settings set as the given profile group.
     *
     * @param other Profile group to check against.
     * @return true if duplicate, else false
     */
    public boolean conflictsWith(ProfileGroup other) {
        return conflictsWithGroup(other);
    }

    /**
     * All conflict variants fall back to isDuplicateOf; subclasses override them to widen the
     * rule, and isForced is ignored here.
     */
    public boolean conflictsWithGroup(final ProfileGroup other) {
        return isDuplicateOf(other);
    }

    public boolean conflictsWithForced(final ProfileGroup other, final boolean isForced) {
        return conflictsWithGroup(other);
    }

    /**
     * Checks whether the incoming payload conflicts with this group within the given profile.
     * @param profile The outer profile
     * @param payload The incoming profile
     * @return True if there is a conflict. False if there is no known conflict
     */
    public boolean conflictsWithProfile(final Profile profile, final ProfileGroup payload) {
        return isDuplicateOf(payload);
    }

    public final synchronized Vector<ProfileSetting> getSettings()
    {
        return this.profileSettings;
    }

    public final String getName() {
        return name;
    }

    public final int getStatus() { return status; }

    /**
     * @return The profile type
     */
    public final String getType()
    {
        return this.type;
    }

    public final String getGroupUuid() { return uuid; }

    public final String getProfileUuid()
    {
        return profileUuid;
    }

    /**
     * Returns the settings whose names are among {@link #getRequiredTypes()}.
     */
    public List<ProfileSetting> getMatchingSettings()
    {
        List<String> requiredSettings = this.getRequiredTypes();
        if (requiredSettings.isEmpty())
        {
            return Collections.emptyList();
        }
        // Names are compared case-sensitively with contains, unlike getSettingValue.
        List<ProfileSetting> matchingSettings = new ArrayList<>(requiredSettings.size());
        for (ProfileSetting setting : getSettings())
        {
            if (requiredSettings.contains(setting.getName()))
            {
                matchingSettings.add(setting);
            }
        }
        return matchingSettings;
    }

    // Default target of this group type; NONE here.
    public ProfileTarget getDefaultTarget()
    {
        return ProfileTarget.NONE;
    }

    public ProfileTarget getPayloadTarget()
    {
        return payloadTarget;
    }

    // Names of the settings this group requires; none by default.
    public List<String> getRequiredTypes()
    {
        return Collections.emptyList();
    }

    @Override
    public ContentValues toContentValues()
    {
        ContentValues values = new ContentValues();
        values.put("name", getName());
        values.put("type", getType());
        // Every write stamps the current time, so the install date moves on each update.
        values.put("lastInstallDate", Calendar.getInstance().getTimeInMillis());
        values.put("profileId", profileUuid);
        values.put("groupUUID", getGroupUuid());
        values.put("sttsId", getStatus());
        values.put("target", getPayloadTarget().getValue());
        return values;
    }

    @Override
    public String toKey()
    {
        return uuid;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Determines if the ProfileGroup is hidden
     *
     * @return True if this profile group is hidden, else false
     */
    public boolean isHidden()
    {
        return false;
    }

    /**
     * Each profile group determines whether it is exactly the same as another.
     */
    public abstract boolean isDuplicateOf(ProfileGroup other);

    public abstract String getDescription();

    public abstract CharSequence getDisplayName();

    public boolean isContainerProfile()
    {
        // Any type containing the container prefix counts, including longer type names.
        return getType().contains("com.lanrilor.android.container");
    }

    public boolean canApply(Profile profile) {
        return true;
    }

    public boolean canInstall()
    {
        return isRemovable();
    }

    public abstract boolean isApplicable();

    public void applyProfile(ProfileGroup group) {
        // Broadcast status 3 is reported as disabled; see ProfileBroadcaster.sendBroadcast.
        ProfileBroadcaster.getInstance(AWApp.getAppContext())
                .broadcastProfileUpdate(group, 3);
        onProfileAdded(group);
    }


    //+-- PROFILE OPTIONS ---------------------------------------------------------------+

    public boolean isRemovable() {
        return false;
    }

    public boolean isVisible()
    {
        return true;
    }

    public boolean isOptional() {
        return false;
    }

    public boolean isEnforced() {
        return true;
    }

    public void onProfileAdded(ProfileGroup group) { }

    public void onEnabledChanged(boolean enabled) { }

    public JSONObject toJson() {
        JSONObject profileJson = new JSONObject();
        try
        {
            JSONArray groupsSettingsJson = new JSONArray();
            for( ProfileSetting profileSetting : profileSettings)
                groupsSettingsJson.put(profileSetting.toJson());

            profileJson.put("uuid", this.getGroupUuid());
            profileJson.put("type", this.getType());
            profileJson.put("settings", groupsSettingsJson);

        }
        catch( org.json.JSONException e )
        {
            Reporter.error("JSONException while processing JSON Profile Group");
        }
        return profileJson;
    }

    public ProfileSetting findSetting(String key) {
        for (ProfileSetting setting : profileSettings) {
            // Matches on the setting's type, not its name, and throws if key is null.
            if(key.equals(setting.getType())) {
                return setting;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "ProfileGroup{" +
                "mId=" + id +
                ", mName='" + name + '\'' +
                ", mType='" + type + '\'' +
                ", mUUID='" + uuid + '\'' +
                ", mSttsId=" + status +
                '}';
    }

    /**
     * Installs the group, unless the profile registry does not allow its type yet, in which case it is
     * queued there as pending. A successful install is broadcast.
     */
    public boolean install()
    {
        ProfileRegistry profileRegistry = AWApp.getBizLibClientInfo().getProfileRegistry();
        boolean isApplicable = true;
        // With no registry, install goes straight to isApplicable.
        if(profileRegistry != null && !profileRegistry.isAllowed(getType()))
        {
            profileRegistry.addPendingProfile(this);
            // A deferred group returns false and is not broadcast; the registry owns it from then
            // on.
            isApplicable = false;
        }
        else
        {
            isApplicable = isApplicable();
        }

        if (isApplicable) {
            ProfileBroadcaster.getInstance(AWApp.getAppContext())
                    .broadcastProfileUpdate(this, 1);
        }
        return isApplicable;
    }
}
