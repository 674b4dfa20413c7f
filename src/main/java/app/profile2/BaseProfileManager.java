package app.profile2;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.annotation.NonNull;

import app.command.contract.ConnectionStatus;
import app.command.contract.DeviceSettings;
import app.command.contract.ProfileStatus2;
import app.db2.AlarmDbAdapter;
import app.db2.ProfileDbAdapter;
import app.error.resample.ResampleScheduler;
import app.util2.Reporter;

import com.lanrilor.bizlib.AWApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * Base class for storing, applying and removing profiles.
 */
abstract public class BaseProfileManager {

    /**
     * The tag used for logging.
     */
    public static final String TAG = "g";

    /**
     * Synchronization object used to prevent multiple threads from applying
     * profiles at the same time.
     */
    public Object lock = new Object();

    /**
     * Handler to the database.
     */
    public ProfileDbAdapter store;

    /**
     * Default constructor. Sets the <code>ProfileDbAdapter</code>.
     *
     * @param store The <code>ProfileDbAdapter</code> to set.
     */
    public BaseProfileManager(ProfileDbAdapter store) {
        this.store = store;
    }

    /**
     * Returns all profiles from the data source.
     */
    public List<Profile> getAllProfiles() {
        return store.getAllProfiles();
    }

    /**
     * Applies profiles previously marked as pending.
     */
    public void applyPendingProfiles(ProfileFactory factory, ConnectionStatus connectionStatus, ProfileStatus2 profileStatus) {
        Reporter.info(TAG + ": Applying all PENDING profiles(if any) ");
        // The same list objects are read again after the apply pass, so the enabled flags set here
        // are the ones checked below.
        List<Profile> allProfiles = store.getAllProfiles();
        if (allProfiles != null) {
            for (Profile data : allProfiles) {
                for (ProfileGroup group : data.getPayloads()) {
                    // Every group starts the pass enabled exactly when it is visible.
                    group.setEnabled(group.isVisible());
                }
            }
        }
        // -1 is the pending group state; applyPendingProfiles and resumeSuspendedProfile also use
        // it to mark groups as pending.
        applyProfilesWithState(connectionStatus, profileStatus, -1); // pending Profile
        boolean sendAdmin = false;
        if (allProfiles != null) {
            for (Profile data : allProfiles) {
                for (ProfileGroup group : data.getPayloads()) {
                    group.onEnabledChanged(group.isEnabled());
                    // Any group left disabled after the pending pass triggers one pass over the
                    // disabled state (3).
                    sendAdmin |= !group.isEnabled();
                }
            }
        }
        if (sendAdmin) {
            applyDisabledProfiles(factory, connectionStatus, profileStatus);
        }
    }

    /**
     * Applies the profiles that are in the suspended state.
     */
    public void applySuspendedProfiles(ProfileFactory factory, ConnectionStatus connectionStatus, ProfileStatus2 profileStatus) {
        Reporter.info(TAG + " Applying all SUSPENDED profiles(if any) ");
        // 2 is the suspended group state; it is also the default activeSts in
        // applyProfilesWithState.
        applyProfilesWithState(connectionStatus, profileStatus, 2); // suspended Profile
    }

    /**
     * Adds and enables a profile and all of its payloads.
     *
     * @param xml     The xml containing the profile.
     * @param context The <code>Context</code> used to resolve the parsed profile.
     */
    public boolean addProfileFromXml(String xml, Context context, DeviceSettings deviceSettings, ProfileFactory factory, ConnectionStatus connectionStatus, ProfileStatus2 profileStatus, ProfileRegistry registry) {
        if (factory == null) {
            Reporter.error(TAG + ": Cannot add profile without a factory. Factory is null.");
            return false;
        }
        if (xml == null || xml.length() == 0) {
            Reporter.notice(TAG + ": Profile is null or empty.  Skipping add profile.");
            return false;
        }

        // Clean out anything with the same identifier
        deleteProfile(xml);

        ProfileXmlHandler handler = new ProfileXmlHandler(xml, factory, registry);

        try {
            handler.parse();
            Profile profile = handler.getProfile();
            if (profile == null) {
                // A document that parses without a provisioning doc leaves the handler's profile
                // null.
                Reporter.warn(TAG, ": Attempted to parse a null profile: ");
                return false;
            } else {
                // The profile is resolved against the context before it is stored.
                return addProfile(resolveProfile(context, profile), deviceSettings, factory, connectionStatus, profileStatus);
            }
        } catch (SAXException e) {
            // The whole xml is logged with the error.
            Reporter.error(TAG + ": There was an error in parsing the profile: " + xml, e);
            return false;
        }
    }

    /**
     * Removes a profile from the data source.
     *
     * @param profileId The profile's uid value that is to be deleted.
     */
    public boolean removeProfile(String profileId, ProfileFactory factory) {
        return removeProfileWithFlag(profileId, factory, false);
    }

    /**
     * Stores a profile and applies its payloads.
     * @param profile The profile to add.
     * @param deviceSettings
     */
    public boolean addProfile(Profile profile, DeviceSettings deviceSettings, ProfileFactory factory, ConnectionStatus connectionStatus, ProfileStatus2 profileStatus) {
        try {
            Reporter.verbose(TAG, "addProfile()  " + profile.getName());

            // storeProfile runs before the database insert, and each group status is written only
            // after applyProfileGroup has run for that group.
            storeProfile(profile);

            boolean isDeviceAdmin = isDeviceAdminActive();
            boolean needsEnabling = false;//set to true if there are any actual enablements processed from this profile

            Reporter.info(TAG + ": insert/update profile " + profile);
            store.saveProfile(profile);
            // We need to go through all the payloads of the profile and apply them if allowed otherwise just store them as pending.
            Vector<ProfileGroup> profileGroups = profile.getPayloads();
            for (ProfileGroup profileGroup : profileGroups) {
                // The resolved status is written to the database whatever applyProfileGroup
                // returns.
                int status = profileGroup.resolveStatus(connectionStatus, profile, deviceSettings, factory);
                applyProfileGroup(profileGroup, status);
                if (shouldApplyProfile(profileGroup, isDeviceAdmin)) {
                    needsEnabling = true;
                }

                // Set the profile group status in the DB
                Reporter.info(TAG + ": updating profile group " + profileGroup);
                store.setGroupStatus(profileGroup.getGroupUuid(), status);
            }

            // Pending groups, including ones this profile just stored, are applied before the
            // profile's own status is set.
            applyPendingProfiles(factory, connectionStatus, profileStatus);

            // applyPending runs at most once here, and only if some group qualified under
            // shouldApplyProfile.
            if (needsEnabling && profileStatus.isEnabled()) {
                applyPending();
            }

            onProfileAdded(profile);

            if (profile.hasGeoFences()) {
                // A profile with geofences gets status 6 and is applied again from the stored
                // copy; any other profile gets status 1.
                store.setStatusId(profile.getIdentifier(), 6);
                applyProfile(store.getProfileByUniqueId(profile.getIdentifier()));
            }
            else {
                store.setStatusId(profile.getIdentifier(), 1);
            }

            // Send Sdk package update broadcast
            ProfileBroadcaster.getInstance(AWApp.getAppContext()).broadcastSdkProfileUpdate(profile.getPackageName());
            return true;
        }
        catch (Exception e) {
            Reporter.error(TAG + ": There was an error in parsing the profile: ", e);
            return false;
        }
    }

    /**
     * Removes a profile from an xml string.
     *
     * @param xml The xml containing the profile to remove.
     */
    public boolean removeProfileFromXml(String xml, ProfileFactory factory) {

        ProfileUidParser parser = new ProfileUidParser(xml);
        try {
            parser.parseUid();
            String identifier = parser.getUid();

            // removes the profile and all groups.
            return removeProfile(identifier, factory);
        }
        catch (Exception e) {
            Reporter.error("There was an error in parsing the profile.", e);
        }
        catch (NoSuchMethodError e) {
            Reporter.error("No such method program error during remove profile.  Contact your software provider.");
            //If the method does not exist, just ignore the error
            return true;
        }
        return false;
    }

    /**
     * Resolves conflicts for all profile groups, then removes all profiles from the data source.
     * Schedules a resample first when a receiver and an alarm adapter are given.
     */
    public void resetProfiles(Context baseContext, ProfileFactory factory, Class<? extends BroadcastReceiver> receiver, AlarmDbAdapter alarmAdapter) {
        if (receiver != null && alarmAdapter != null) {
            new ResampleScheduler(baseContext, alarmAdapter).scheduleResample(baseContext, receiver);
        }
        List<Profile> profiles = store.getAllProfiles();
        if (profiles == null) {
            return;
        }

        // Groups that can be installed are handled first
        for (Profile profile : profiles) {
            if (profile != null) {
                try {
                    for (ProfileGroup profileGroup : profile.getPayloads()) {
                        if (profileGroup.canInstall()) {
                            factory.createProfileGroup(profileGroup.getType()).conflictsWith(profileGroup);
                        }
                    }
                }
                catch (Exception e) {
                    Reporter.error("An unexpected error occurred disabling profile with id " + profile.getIdentifier() + ": " + e.toString());
                }
                catch (NoSuchMethodError e) {
                    Reporter.error("No such method program error.  Contact your software provider.");
                }
            }
        }

        for (Profile profile : profiles) {
            if (profile != null) {
                try {
                    for (ProfileGroup profileGroup : profile.getPayloads()) {
                        if (!profileGroup.canInstall()) {
                            factory.createProfileGroup(profileGroup.getType()).conflictsWith(profileGroup);
                        }
                    }
                    for (ProfileGroup group : profile.getPayloads()) {
                        // Group rows are deleted before the profile row, and each group is applied
                        // again only after its profile row is gone.
                        store.deleteGroup(group.toKey());
                    }
                }
                catch (Exception e) {
                    Reporter.error("An unexpected error occurred disabling profile with id " + profile.toKey() + ": " + e.toString());
                }
                catch (NoSuchMethodError e) {
                    Reporter.error("No such method program error.  Contact your software provider.");
                }
            }
            // This runs outside the null check, so a null entry in the list ends the reset with a
            // NullPointerException.
            store.deleteProfile(profile.toKey());
            if (profile != null) {
                try {
                    for (ProfileGroup profileGroup : profile.getPayloads()) {
                        factory.createProfileGroup(profileGroup.getType()).applyProfile(profileGroup);
                    }
                }
                catch (Exception e) {
                    Reporter.error("An unexpected error occurred sending disabling intent for profile with id " + profile.toKey() + ": " + e.toString());
                }
                catch (NoSuchMethodError e) {
                    Reporter.error("No such method program error.  Contact your software provider.");
                }
            }
        }
    }

    /**
     * Applies the profiles in the disabled state, if the connection status is enabled.
     */
    public void applyDisabledProfiles(ProfileFactory factory, ConnectionStatus connectionStatus, ProfileStatus2 profileStatus) {
        Reporter.info(TAG + ": Applying all DISABLED profiles(if any) ");
        if (connectionStatus.isEnabled()) {
            // 3 is the disabled group state; removeProfileFromDb writes the same value.
            applyProfilesWithState(connectionStatus, profileStatus, 3); // disabled Profile
        }
    }

    /**
     * Applies a list of profiles in an status. ( i.e SUSPEND, DISABLE, PENDING)
     *
     * @param connectionStatus The connection state.
     * @param state            The status of the profile groups to apply
     */
    public void applyProfilesWithState(ConnectionStatus connectionStatus, ProfileStatus2 profileStatus, int state) {

        List<ProfileGroup> profiles = store.getProfilesByStatus(state);

        // Nothing happens unless there are groups in this state, profileStatus is enabled and the
        // connection is active; the active check is repeated once the lock is held.
        if (profiles != null && !profiles.isEmpty() && profileStatus.isEnabled()) {
            if (connectionStatus.isActive()) {
                synchronized (lock) {
                    try {
                        // doing double check.
                        if (connectionStatus.isActive()) {
                            String title = profileStatus.getLabel();
                            Reporter.info(TAG + ": Applying profiles with " + title);

                            List<ProfileGroup> readyProfiles = new ArrayList<ProfileGroup>();
                            boolean applyPending = false;
                            // set to false when the deferred apply must run instead
                            boolean applyDeferred = true;

                            for (ProfileGroup profileGroup : profiles) {
                                Reporter.info(TAG, "Applying pending/suspended/disabled profile of type: " + profileGroup.getType() + ", " + state);
                                // Both flags come from profileStatus, so they are the same for
                                // every group in the loop.
                                boolean isDeviceAdmin = profileStatus.isEncrypted();
                                boolean isHidden = profileStatus.isHidden();
                                int activeSts = 2;

                                if (!isHidden) {
                                    applyPending = true;
                                    // One group that is not hidden is enough for applyDeferred to
                                    // run in place of applyPending.
                                    applyDeferred = false;
                                }
                                else if (shouldApplyProfile(profileGroup, isDeviceAdmin)) {
                                    applyPending = true;
                                }
                                else if (!profileGroup.isEnforced()) {
                                    Reporter.verbose(TAG, "Deferring apply profile based on shouldInstallProfile flag");
                                    // A group that is not enforced is set back to pending (-1),
                                    // whatever state it was read in.
                                    activeSts = -1;
                                }
                                else if (profileGroup.canInstall()) {
                                    try {
                                        profileGroup.install();
                                        profileStatus.setTitle(title);
                                        int currStatus = store.getStatusId(profileGroup.getGroupUuid());
                                        // The group becomes 1 only if its stored status still
                                        // equals the state being applied and is not 0, 5, 4 or -1.
                                        // Otherwise it keeps state, and no write is made.
                                        activeSts = currStatus == state && currStatus != 0 && currStatus != 5
                                                && currStatus != 4 && currStatus != -1 ? 1 : state;
                                    }
                                    catch (Exception e) {
                                        Reporter.warn("Error while applying pending profile in applyEventProfiles, " + e.toString(), e);
                                        activeSts = state;
                                    }
                                }
                                else {
                                    // installed in the second pass below
                                    if (connectionStatus.isEnabled()) {
                                        // Groups with canInstall() false are installed after the
                                        // first loop, and only while the connection is enabled.
                                        readyProfiles.add(profileGroup);
                                    }
                                    activeSts = state;
                                }

                                // checking active status/
                                if (activeSts != state) {
                                    store.setGroupStatus(profileGroup.getGroupUuid(), activeSts);
                                }
                            }

                            for (ProfileGroup group : readyProfiles) {
                                int gStts;
                                try {
                                    Reporter.info(TAG, "Applying profiles");
                                    group.install();
                                    profileStatus.setTitle(title);
                                    gStts = store.getStatusId(group.getGroupUuid());
                                    // Same rule as the first pass: only a group still in the
                                    // applied state, and not 0, 5, 4 or -1, is moved to 1.
                                    if (gStts == state && gStts != 0 && gStts != 5 && gStts != 4 && gStts != -1) {
                                        store.setGroupStatus(group.getGroupUuid(), 1);
                                    }
                                }
                                catch (Exception e) {
                                    Reporter.warn(TAG + ": Error while applying ready profiles in applyEventProfiles, " + e.toString(), e);
                                }
                            }

                            // applyDeferred and applyPending are never both called; applyDeferred
                            // wins.
                            if (!applyDeferred) {
                                applyDeferred();
                            }
                            else if (applyPending) {
                                applyPending();
                            }
                        }
                    }
                    catch (Exception e) {
                        Reporter.error(TAG + ": exception while applying profiles", e);
                    }
                }
            }
        }
    }

    public void applyProfileList(ProfileFactory factory, ConnectionStatus connectionStatus, ProfileStatus2 profileStatus, List<ProfileGroup> groups) {


        if (groups == null || groups.size() == 0) {
            return;
        }

        if (!profileStatus.isEnabled()) {
            return;
        }

        // Make sure we have admin authorization
        if (connectionStatus.isReady()) {
            try {
                for (ProfileGroup group : groups) {
                    // Installable groups go first. The second loop installs the others only while
                    // enabled and logs every installable group as not compliant.
                    if (group.canInstall()) {
                        group.install();
                    }
                }
                for (ProfileGroup group : groups) {
                    if (!group.canInstall() && connectionStatus.isEnabled()) {
                        group.install();
                    }
                    else {
                        Reporter.info(TAG + ": Device not currently compliant, not applying profile. Profile Type: " + group.getType());
                    }
                }
            }
            catch (Exception e) {
                Reporter.error(TAG + ": An unexpcected error occurred during apply profiles: " + e.getMessage());
            }
            catch (NoSuchMethodError e) {
                Reporter.error(TAG + ": No such method program error during apply profiles.  Contact your software provider.");
                //If the method does not exist, just ignore the error
            }
        }
        else {
            Reporter.info(TAG + ": Device admin status not present! Profiles not applied.");
        }
    }

    /**
     * Removes the all profiles from the data source.
     */
    public void removeAllProfiles(ProfileFactory factory) {
        List<Profile> profiles = store.getAllProfiles();
        if (profiles != null) {
            for (Profile profile : profiles) {
                removeProfile(profile.toKey(), factory);
            }
        }
    }

    /**
     * Disables the payloads of all profiles and schedules a resample.
     */
    public void disableAllProfiles(Context baseContext, ProfileFactory factory, Class<? extends BroadcastReceiver> receiver, AlarmDbAdapter alarmAdapter) {
        List<Profile> profiles = store.getAllProfiles();
        if (profiles != null) {
            for (Profile profile : profiles) {
                Reporter.warn("Disabling profile: " + profile.getName());
                removeProfileFromDb(profile.toKey(), factory);
            }
            // The resample is scheduled only when the profile list is not null, even if the list
            // is empty. The delay is 30000 ms.
            new ResampleScheduler(baseContext, alarmAdapter).scheduleResample(ResampleScheduler.createResampleAction(), "RESAMPLE_ALERT", 30000L, "com.lanrilor.samplenow", "RESAMPLE_MANUAL", false, baseContext, receiver);
        }
    }

    /**
     * Removes a profile
     *
     * @param profileId The profile's id value that is to be deleted.
     * @param isForced  Passed on to the conflict handling of each profile group.
     * @return false only if an error occurred while removing.
     */
    public boolean removeProfileWithFlag(String profileId, ProfileFactory factory, boolean isForced) {
        // Ensure we got something to work with.
        try {
            // Null out the policies
            if (profileId != null && profileId.length() > 0) {
                Profile profile = store.getProfileByUniqueId(profileId);
                if (profile != null) {
                    Vector<ProfileGroup> profileGroups = profile.getPayloads();
                    for (ProfileGroup group : profileGroups) {
                        // Every conflict resolution finishes before any row is deleted. The groups
                        // are applied again only after the profile row is removed.
                        group.conflictsWithForced(group, isForced);
                    }
                    for (ProfileGroup group : profileGroups) {
                        store.deleteGroup(group.toKey());
                    }
                    store.deleteProfile(profileId);

                    for (ProfileGroup data : profileGroups) {
                        factory.createProfileGroup(data.getType()).applyProfile(data);
                    }
                    return true;
                }
            }
            // An empty id or an unknown profile still returns true.
            return true;
        }
        catch (Exception e) {
            Reporter.error("An unexpected exception occurred while removing profile with id " + profileId + ": " + e.getMessage());
        }
        catch (NoSuchMethodError e) {
            Reporter.error("No such method program error.  Contact your software provider.");
            //If the method does not exist, just ignore the error
        }
        return false;
    }

    /**
     * Disables the payloads of a profile and marks its groups as disabled, without deleting the profile.
     *
     * @param profileId The profile's id value.
     */
    public final void removeProfileFromDb(String profileId, ProfileFactory factory) {
        // Ensure we got something to work with.
        if (profileId == null || profileId.length() <= 0) {
            return;
        }

        try {
            // Null out the policies
            Profile profile = store.getProfileByUniqueId(profileId);
            if (profile != null) {
                Reporter.info(TAG + ": Got profile to remove from DB: " + profile.getName());
                Vector<ProfileGroup> profileGroup = profile.getPayloads();
                for (ProfileGroup profileGroupData : profileGroup) {
                    // Only groups that are neither installable nor container groups are disabled;
                    // the profile row and the other groups are left as they are.
                    if (!profileGroupData.canInstall() && !profileGroupData.isContainerProfile()) {
                        factory.createProfileGroup(profileGroupData.getType()).conflictsWithGroup(profileGroupData);
                        store.setGroupStatus(profileGroupData.getGroupUuid(), 3);
                        factory.createProfileGroup(profileGroupData.getType()).applyProfile(profileGroupData);
                    }
                }
            }

        }
        catch (Exception e) {
            Reporter.error("An unexpected error occurred disabling profile with id " + profileId + ": " + e.getMessage());
        }
        catch (NoSuchMethodError e) {
            Reporter.error("No such method program error.  Contact your software provider.");
            //If the method does not exist, just ignore the error
        }
    }

    /**
     * Marks the profile entries as removed and notifies the sub systems to remove them.
     *
     * @param profile  The profile to remove entries from.
     * @param factory to create new profile instance
     */
    public void removeProfileEntries(Profile profile, ProfileFactory factory) {
        if (profile == null) {
            throw new IllegalArgumentException("profile is null");
        }
        // null out the entries
        for (ProfileGroup group : profile.getPayloads()) {
            group.conflictsWithGroup(group);
            store.setGroupStatus(group.getGroupUuid(), 6);
        }
        // The profile is marked 6, the status resumeSuspendedProfile looks for.
        store.setStatusId(profile.toKey(), 6);
        for (ProfileGroup group : profile.getPayloads()) {
            factory.createProfileGroup(group.getType()).applyProfile(group);
        }
    }

    /**
     * For a profile with status 6, moves its groups back to pending, applies the pending profiles
     * and sets the profile status to 1.
     */
    public void resumeSuspendedProfile(Profile profile, ProfileFactory factory, ConnectionStatus connectionStatus, ProfileStatus2 profileStatus) {
        if (profile != null && profile.getStatus() == 6) {
            for (ProfileGroup data : profile.getPayloads()) {
                // Groups go back to pending (-1) so the next pending pass picks them up.
                store.setGroupStatus(data.getGroupUuid(), -1);
            }
            applyPendingProfiles(factory, connectionStatus, profileStatus);
            store.setStatusId(profile.getIdentifier(), 1);
        }
    }

    /*
     * Individual Factory to call individual apply methods...
     */
    public abstract int applyProfileGroup(ProfileGroup profileGroup, int status);

    public abstract void applyPending();

    public abstract void applyDeferred();

    public abstract boolean isProfileActive(String polIdentifier);

    public abstract boolean isDeviceAdminActive();

    public abstract boolean isDeviceCompliant();

    public abstract void onProfileAdded(Profile profile);

    public abstract void applyProfile(Profile pkg);

    public abstract void storeProfile(Profile profile);

    public abstract void deleteProfile(String xml);

    @NonNull
    public abstract Profile resolveProfile(@NonNull Context context, @NonNull Profile profile);

    /**
     * Returns true only when device admin is not active, the group is optional and not a
     * container, and the device is compliant or the group is hidden.
     */
    public boolean shouldApplyProfile(ProfileGroup group, boolean isDeviceAdmin) {
        return !isDeviceAdmin && group.isOptional() && !group.isContainerProfile() && (isDeviceCompliant() || group.isHidden());
    }

}
