/*
 * Manages device profiles as a singleton built on the base profile manager, passing the base class
 * the repository, connection status and enterprise manager taken from the app client. Incoming
 * profile XML is first queued in pendingNotifications under its identifier and then added. When
 * addProfile succeeds, the queued XML is taken out and handed to the profile callback. Reapplying
 * a profile marks its groups in transactions, applies most groups as one list and installs
 * excluded-type groups afterwards one by one. Targeting goes to a ProfileAssigner built in the
 * constructor, and container groups are installed on a delayed task with the password policy
 * first.
 */
package app.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.collection.ArrayMap;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.model.GeoPost;

import app.comm.binding.ProfileCommunicationProcessor;
import app.command.contract.ConnectionStatus;
import app.command.contract.DeviceSettings;
import app.command.contract.ProfileStatus2;
import app.wifi.policy.WifiConfigurer;
import app.config.ConfigurationManager;
import app.storage.ProfileDbProvider;
import app.db2.AlarmDbAdapter;
import com.lanrilor.bizlib.AWApp;
import app.db2.GeoPostDbAdapter2;
import app.db2.ProfileDbAdapter;
import app.db2.ProfilePayloadDbAdapter;
import app.db2.ProfileTargetDbAdapter;
import app.diagnostics.CrittercismWrapper;
import app.profile.assigner.ProfileAccessor;
import app.profile.assigner.ProfileStore;
import app.profile2.BaseProfileManager;
import app.profile2.Profile;
import app.profile2.ProfileFactory;
import app.profile2.ProfileGroup;
import app.profile.ProfileRepository;
import app.settings2.TaskQueueManager;
import app.util.ProfileUtils;
import app.util2.StringUtils2;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

public class AgentProfileManager extends BaseProfileManager implements ProfileAccessor {
    /**
     * Created lazily by getInstance; reapplyProfileImpl applies its group list through this shared
     * instance rather than through the receiver.
     */
    public static AgentProfileManager instance;
    // Group types that are applied one by one after the other groups of a reapplied profile
    public static List<String> excludedPackages = Arrays.asList(new String[]{"com.lanrilor.android.wifi",
            "com.lanrilor.android.galrezo.wifi", "com.lanrilor.android.galrezo.systemupdatepolicy"});
    /**
     * A one-shot flag: onProfileAdded copies it onto the next added profile and then clears it, so
     * it affects only one profile.
     */
    @VisibleForTesting
    public boolean suppressNotify;
    /**
     * Profile XML keyed by profile identifier, waiting for addProfile to succeed. An entry is
     * removed when its notification is sent, and a second XML with the same identifier replaces
     * the first.
     */
    public ArrayMap<String, String> pendingNotifications = new ArrayMap<>();
    /**
     * Built once in the constructor and used by getAssignedProfiles, remove, removeProfileWithFlag
     * and resolveProfile.
     */
    public final ProfileStore assigner;
    /**
     * Receives each successfully added profile together with its queued XML; when it is null,
     * addProfile skips the notification.
     */
    public ProfileCallback listener;

    public AgentProfileManager() {
        // Uses the shared profile database adapter; getInstance creates the singleton through this
        // constructor.
        this(ProfileDbProvider.getProfileDbAdapter());
    }

    @NonNull
    public static synchronized AgentProfileManager getInstance() {
        if (instance == null) {
            instance = new AgentProfileManager();
        }
        return instance;
    }

    /**
     * Queues the XML before adding it, because addProfile only notifies for identifiers already in
     * pendingNotifications. Returns whatever addProfileFromXml returns, with all collaborators
     * taken from the current app client.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public boolean isProfileActive(String profileXml) {
        registerPendingNotification(profileXml);
        return addProfileFromXml(profileXml, AfwApp.getAppContext(), ConfigurationManager.getInstance(),
                ProfileRepository.getInstance(), AfwApp.getAppContext().getClient().getConnectionStatus(),
                AfwApp.getAppContext().getClient().getEnterpriseManager(),
                AWApp.getBizLibClientInfo().getProfileRegistry());
    }

    /**
     * True only if some group's type equals the agent settings type. Null or empty input gives
     * false, and an exception while reading types, such as a group with a null type, is logged and
     * also gives false.
     */
    @VisibleForTesting
    public boolean hasAgentSettingsProfile(List<ProfileGroup> profileGroups) {
        if (profileGroups != null && !profileGroups.isEmpty()) {
            try {
                for (ProfileGroup group : profileGroups) {
                    if (group.getType().equals("com.lanrilor.android.agent.settings")) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Logger2.error("An exception occurred while retrieving agent settings profile.", e);
            }
        }
        return false;
    }

    /**
     * Returns the enterprise manager's credential storage state and logs the manager's concrete
     * class, so the logs show which implementation answered.
     */
    @Override
    public boolean isDeviceAdminActive() {
        WifiConfigurer enterpriseManager = AfwApp.getAppContext().getClient().getEnterpriseManager();
        Logger2.debug("AgentProfileManager: EnterpriseManager for Credential Storage "
                + enterpriseManager.getClass().getName());
        boolean enabled = enterpriseManager.isCredentialStorageEnabled();
        Logger2.debug("AgentProfileManager: EnterpriseManager Credential Storage status " + enabled);
        return enabled;
    }

    @Override
    public void applyPending() {
        AfwApp.getAppContext().getClient().requestCredStoreUnlock();
    }

    /**
     * Resumes one suspended profile; onGeofenceUpdate calls it when the device is inside one of
     * the profile's geofences.
     */
    public void applyProfile(Profile profile) {
        super.resumeSuspendedProfile(profile, ProfileRepository.getInstance(),
                AfwApp.getAppContext().getClient().getConnectionStatus(),
                AfwApp.getAppContext().getClient().getEnterpriseManager());
    }

    /**
     * Each container group is set to status -1 before install, then to 1 if install returned true
     * or to 4 if not. Example: for groups [A, P, B] where P is the password policy,
     * indexOfPasswordPolicy returns 1, P is removed and installed first, and then A and B follow
     * in stored order.
     */
    @VisibleForTesting
    public void applyContainerProfiles() {
        ProfileDbAdapter profileDb = ProfileDbProvider.getProfileDbAdapter();
        Vector<ProfileGroup> vector = profileDb.getProfilesOfType("com.lanrilor.android.container");
        int passwordPolicyIndex = indexOfPasswordPolicy(vector);
        // The container password policy is applied before the other container groups
        if (passwordPolicyIndex >= 0) {
            ProfileGroup group = vector.remove(passwordPolicyIndex);
            profileDb.setGroupStatus(group.getGroupUuid(), -1);
            if (group.install()) {
                profileDb.setGroupStatus(group.getGroupUuid(), 1);
            } else {
                profileDb.setGroupStatus(group.getGroupUuid(), 4);
            }
        }
        for (ProfileGroup group : vector) {
            profileDb.setGroupStatus(group.getGroupUuid(), -1);
            if (group.install()) {
                profileDb.setGroupStatus(group.getGroupUuid(), 1);
                continue;
            }
            profileDb.setGroupStatus(group.getGroupUuid(), 4);
        }
    }

    /**
     * Parses the XML only to read its identifier. XML that fails to parse or has no identifier is
     * logged and not queued, so no callback fires for it later.
     */
    @VisibleForTesting
    public void registerPendingNotification(String profileXml) {
        Profile profile = ProfileUtils.parseProfile(profileXml);
        String identifier;
        if (profile != null) {
            identifier = profile.getIdentifier();
        } else {
            identifier = null;
        }
        if (!StringUtils2.isEmpty(identifier)) {
            pendingNotifications.put(identifier, profileXml);
        } else {
            Logger2.error("AgentProfileManager",
                    "not queing profile for notification through Hub Framework because profile identifier not found");
        }
    }

    public void applyAllProfiles() {
        super.applySuspendedProfiles(ProfileRepository.getInstance(),
                AfwApp.getAppContext().getClient().getConnectionStatus(),
                AfwApp.getAppContext().getClient().getEnterpriseManager());
    }

    public void applyPendingProfiles() {
        super.applyPendingProfiles(ProfileRepository.getInstance(),
                AfwApp.getAppContext().getClient().getConnectionStatus(),
                AfwApp.getAppContext().getClient().getEnterpriseManager());
    }

    /** Applies again the profiles that reloadAll disabled (group status 3). */
    public void applyAll() {
        super.applyDisabledProfiles(ProfileRepository.getInstance(),
                AfwApp.getAppContext().getClient().getConnectionStatus(),
                AfwApp.getAppContext().getClient().getEnterpriseManager());
    }

    /** Disables the payloads of every profile (group status 3) and schedules a resample. */
    public void reloadAll() {
        super.disableAllProfiles(AfwApp.getAppContext(), ProfileRepository.getInstance(),
                AfwApp.getAppContext().getClient().getReceiverClass(),
                new AlarmDbAdapter(AfwApp.getAppContext()));
    }

    /**
     * Passes the base reset the app context, the client's receiver class and a new alarm adapter
     * on each call.
     */
    public void processScheduledProfiles() {
        super.resetProfiles(AfwApp.getAppContext(), ProfileRepository.getInstance(),
                AfwApp.getAppContext().getClient().getReceiverClass(),
                new AlarmDbAdapter(AfwApp.getAppContext()));
    }

    /**
     * Asks the assigner for target profiles, using the current shared profile database adapter.
     */
    public List<Profile> getAssignedProfiles() {
        return assigner.getAllTargetProfiles(ProfileDbProvider.getProfileDbAdapter());
    }

    @Override
    public void remove(String profileUuid) {
        Logger2.debug("AgentProfileManager", "remove " + profileUuid);
        removeProfileWithUid(profileUuid, ProfileRepository.getInstance(), false);
        assigner.removeProfile(profileUuid);
    }

    /**
     * Takes the database adapter as a parameter so a test can pass its own. The assigner's
     * adapters and the callback come from the app context, so that context must already exist.
     */
    @VisibleForTesting
    public AgentProfileManager(ProfileDbAdapter profileDbAdapter) {
        super(profileDbAdapter);
        AfwApp appContext = AfwApp.getAppContext();
        assigner = new ProfileAssigner(appContext, new ProfilePayloadDbAdapter(appContext),
                new ProfileTargetDbAdapter(appContext), ConfigurationManager.getInstance(),
                new ProfileCommunicationProcessor(appContext));
        listener = appContext.getAfwInjectionComponent().getProfileCallback();
    }

    public void unapplyProfile(Profile profile) {
        super.removeProfileEntries(profile, ProfileRepository.getInstance());
    }

    @Override
    public boolean applyProfileGroups(String profileId) {
        List<ProfileGroup> profileGroups = ProfileDbAdapter.getGroupAdapter(store).getProfilesByProfileId(profileId);
        Logger2.debug("AgentProfileManager", "applyProfileGroups() " + profileGroups.size());
        for (ProfileGroup group : profileGroups) {
            group.install();
        }
        return true;
    }

    /**
     * Null or empty ids are skipped and store errors are logged; the result is true in every case.
     */
    public boolean deleteProfileGroup(String profileGroupUid) {
        try {
            if (profileGroupUid != null && profileGroupUid.length() > 0) {
                store.deleteGroup(profileGroupUid);
            }
        } catch (Exception e) {
            Logger2.error("AgentProfileManager", "Exception occurred while deleting profile group from DB" + e.getMessage());
        }
        return true;
    }

    @Override
    public boolean reapply(String profileId) {
        Logger2.debug("AgentProfileManager", "reapply " + profileId);
        return reapplyProfileImpl(profileId);
    }

    @Override
    public void onProfileAdded(Profile profile) {
        profile.setSuppressNotify(suppressNotify);
        suppressNotify = false;
    }

    /**
     * The profile counts as inside if any of its geo posts is occupied. Posts [free, occupied]
     * make inside true and the profile is applied; no posts at all leave it false and the profile
     * is unapplied. Errors from either path are logged and dropped.
     */
    public void onGeofenceUpdate(Profile profile) {
        boolean inside = false;
        try {
            for (GeoPost post : new GeoPostDbAdapter2(AfwApp.getAppContext(), ProfileDbProvider.getProfileDbAdapter())
                    .getGeoPosts(profile.toKey())) {
                inside |= post.isOccupied();
            }
            if (inside) {
                applyProfile(profile);
            } else {
                unapplyProfile(profile);
            }
        } catch (Exception e) {
            Logger2.error("Agent Profile Manager : update on geofence profile exception", e);
        }
    }

    /**
     * Scans getAllProfiles in order and returns the first profile whose identifier equals
     * profileId. A null or empty id, or no match, gives null. A debug line is logged for each
     * profile that does not match.
     */
    public Profile getProfileById(String profileId) {
        if (profileId != null && !TextUtils.isEmpty(profileId)) {
            for (Profile profile : getAllProfiles()) {
                if (profile != null && profileId.equals(profile.getIdentifier())) {
                    return profile;
                }
                Logger2.debug("AgentProfileManager", "getProfileById - profile doesn't exist or profile identifier doesn't match");
            }
        }
        return null;
    }

    @VisibleForTesting
    public boolean reapplyProfileImpl(String profileId) {
        ProfileDbAdapter profileDb = ProfileDbProvider.getProfileDbAdapter();
        Profile profile = getProfileById(profileId);
        if (profile == null) {
            Logger2.debug("AgentProfileManager", "reapplyProfileImpl profile doesn't exist, returning.");
            return false;
        }
        List<ProfileGroup> groupsToApply = new ArrayList<>();
        Set<String> deferredGroupUids = new HashSet<>();
        for (ProfileGroup group : profile.getPayloads()) {
            // Kiosk settings and launcher groups clear the stored launcher-applied group uuid
            // before the reapply.
            if ("com.lanrilor.android.kiosk.settings".equals(group.getType())
                    || "com.lanrilor.android.galrezo.launcher".equals(group.getType())) {
                ConfigurationManager.getInstance().setLauncherAppliedProfileGroupUuid(null);
            }
            // Excluded types are kept out of the batch and remembered by uuid; the Set collapses
            // duplicate uuids, so each deferred group is installed once.
            if (excludedPackages.contains(group.getType())) {
                deferredGroupUids.add(group.getGroupUuid());
            } else {
                groupsToApply.add(group);
            }
            // A group's change record and its -1 status are written in one transaction, so they
            // update together. Groups of the three types named in the condition get only the
            // status change.
            ProfileDbAdapter.runInTransaction(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    if (!"com.lanrilor.android.eas.lanrilor".equals(group.getType())
                            && !"com.lanrilor.android.kiosk.settings".equals(group.getType())
                            && !"com.lanrilor.android.galrezo.launcher".equals(group.getType())) {
                        profileDb.onProfileChanged(profile, group);
                    }
                    return profileDb.setGroupStatus(group.getGroupUuid(), -1);
                }
            });
        }
        // Non-deferred groups go to the base class as one list before any deferred group, so
        // deferred groups are always installed last.
        getInstance().applyProfileGroupList(groupsToApply);
        for (String groupUid : deferredGroupUids) {
            // Each deferred group is read back from the database by uuid, and a uuid with no
            // stored group is skipped.
            ProfileGroup group = profileDb.getProfile(groupUid);
            if (group != null) {
                group.install();
            }
        }
        return true;
    }

    /**
     * Does nothing unless the client is connected and the container manager is active. Otherwise
     * applyContainerProfiles runs about 3000 ms later on the task queue named "EnterpriseManager",
     * not on the calling thread.
     */
    public synchronized void scheduleContainerProfiles() {
        Logger2.debug("ProfileManager Applying all CONTAINER profiles(if any) ");
        if (!AfwApp.getAppContext().getClient().getConnectionStatus().isConnected()) {
            return;
        }
        if (!AfwApp.getAppContext().getClient().getContainerManager().isActive()) {
            return;
        }
        TaskQueueManager.getInstance().postDelayed("EnterpriseManager", new Runnable() {
            @Override
            public void run() {
                AgentProfileManager.this.applyContainerProfiles();
            }
        }, 3000L);
    }

    /**
     * Returns false for an empty uid or an unknown profile. Returns true without removing anything
     * when the profile holds an agent settings group and ProfileUtils says agent settings are
     * kept. Otherwise it calls the base class's removeProfileWithFlag directly, which avoids
     * re-entering this class's override, since that override calls this method.
     */
    public boolean removeProfileWithUid(String profileUid, ProfileFactory repository, boolean silent) {
        boolean empty = StringUtils2.isEmpty(profileUid);
        boolean removed = false;
        if (empty) {
            Logger2.debug("AgentProfileManager", "removeProfileWithUid called with empty profile uuid , so returning ");
            return false;
        }
        Profile profile = store.getProfileByUniqueId(profileUid);
        if (profile != null) {
            Logger2.info("AgentProfileManager", "removeProfileWithUid() removing : " + profile.getName());
            if (hasAgentSettingsProfile(profile.getPayloads()) && ProfileUtils.shouldKeepAgentSettings()) {
                return true;
            }
            removed = super.removeProfileWithFlag(profileUid, repository, silent);
        }
        return removed;
    }

    @Override
    @VisibleForTesting
    public Profile resolveProfile(@NonNull Context context, @NonNull Profile profile) {
        return assigner.handleProfileAssignment(profile);
    }

    /**
     * Gives the position of the first container password policy group, or -1 if there is none. For
     * example, types [X, policy, policy] give 1.
     */
    @VisibleForTesting
    public int indexOfPasswordPolicy(Vector<ProfileGroup> profileGroups) {
        int index = 0;
        for (ProfileGroup group : profileGroups) {
            if (group.getType().equals("com.lanrilor.android.container.passwordpolicy")) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public void applyProfileGroupList(List<ProfileGroup> profileGroups) {
        super.applyProfileList(ProfileRepository.getInstance(),
                AfwApp.getAppContext().getClient().getConnectionStatus(),
                AfwApp.getAppContext().getClient().getEnterpriseManager(), profileGroups);
    }

    /**
     * Null or empty uids are skipped and store errors are logged; the result is true in every
     * case.
     */
    public boolean deleteProfileByUid(String profileUid) {
        try {
            if (profileUid != null && profileUid.length() > 0) {
                store.deleteProfile(profileUid);
            }
        } catch (Exception e) {
            Logger2.error("AgentProfileManager", "Exception occurred while deleting profile" + e.getMessage());
        }
        return true;
    }

    /**
     * Returns false for a null or empty uid or when the store throws; otherwise it returns
     * whatever setStatusId returns.
     */
    public boolean updateProfileStatus(String profileUid, int status) {
        boolean updated = false;
        if (profileUid != null) {
            try {
                if (profileUid.length() > 0) {
                    updated = store.setStatusId(profileUid, status);
                }
            } catch (Exception e) {
                Logger2.error("AgentProfileManager", "Exception occurred while deleting profile" + e.getMessage());
            }
        }
        return updated;
    }

    /**
     * Copies the stored groups into a new Vector, so changes to the result do not touch the list
     * the adapter returned.
     */
    public Vector<ProfileGroup> findProfileGroups(String profileId) {
        return new Vector<>(ProfileDbAdapter.getGroupAdapter(ProfileDbProvider.getProfileDbAdapter())
                .getProfilesByProfileId(profileId));
    }

    @Override
    public void storeProfile(Profile profile) {
        AfwApp.getAppContext().getClient().onProfileUpdated(profile);
    }

    @Override
    public int applyProfileGroup(ProfileGroup group, int status) {
        AfwApp.getAppContext().getClient().getContainerManager().onProfileGroupStatus(group, status);
        return status;
    }

    @Override
    public boolean removeProfileWithFlag(String profileUid, ProfileFactory repository, boolean silent) {
        boolean removed = removeProfileWithUid(profileUid, repository, silent);
        assigner.deleteProfileTargetEntries(profileUid);
        return removed;
    }

    @Override
    public boolean isDeviceCompliant() {
        boolean required = AfwApp.getAppContext().getClient().getEnterpriseManager().isCredStoreUnlockRequired();
        Logger2.debug("AgentProfileManager", "credStoreUnlockRequired status " + required);
        return required;
    }

    /**
     * Returns false for a null or empty uid or when the store throws; otherwise it returns the
     * store's result.
     */
    public boolean updateProfileGroupStatus(String profileGroupUid, int status) {
        boolean updated = false;
        if (profileGroupUid != null) {
            try {
                if (profileGroupUid.length() > 0) {
                    updated = store.setGroupStatus(profileGroupUid, status);
                }
            } catch (Exception e) {
                Logger2.error("AgentProfileManager",
                        "Exception occurred while updating the profile group status" + e.getMessage());
            }
        }
        return updated;
    }

    @Override
    public void deleteProfile(String profileXml) {
        Logger2.debug("AgentProfileManager", "Running sanity check for cert data if cert pg");
        CrittercismWrapper reporter = new CrittercismWrapper(AfwApp.getAppContext());
        try {
            if (profileXml.contains("com.lanrilor.android.galrezo.certificate")) {
                if (profileXml.contains("<parm name=\"CertificateData\" value=\"\" />")) {
                    reporter.leaveBreadcrumb("Profile XML - Cert Data is null - empty param");
                }
                if (profileXml.contains("<parm name=\"CertificateThumbprint\" value=\"\" />")) {
                    reporter.leaveBreadcrumb("Profile XML - Cert Thumbprint is null - empty param");
                }
                // Example: with the certificate type at index 300 and CertificateData first found
                // at 120, dataIndex is below certificateIndex, so the missing-data breadcrumb is
                // left.
                int certificateIndex = StringUtils2.indexOf(profileXml, "com.lanrilor.android.galrezo.certificate");
                int dataIndex = StringUtils2.indexOf(profileXml, "CertificateData");
                int thumbprintIndex = StringUtils2.indexOf(profileXml, "CertificateThumbprint");
                // A parameter found only before the certificate group does not belong to it
                if (dataIndex < certificateIndex) {
                    reporter.leaveBreadcrumb("Profile XML - Cert Data is null - missing param");
                }
                if (thumbprintIndex < certificateIndex) {
                    reporter.leaveBreadcrumb("Profile XML - Cert Thumbprint is null - missing param");
                }
            }
        } catch (Exception e) {
            Logger2.error("AgentProfileManager", "Exception in running profile sanity check for certs", e);
        }
    }

    /**
     * Returns an empty list for a null or empty id or on a store error; otherwise it returns the
     * store's groups matching the id under the given filters.
     */
    public List<ProfileGroup> getParentProfileGroups(String profileId, String[] filters) {
        List<ProfileGroup> profileGroups = new ArrayList<>();
        if (profileId != null) {
            try {
                if (profileId.length() > 0) {
                    profileGroups = store.getProfilesByValue(profileId, filters);
                }
            } catch (Exception e) {
                Logger2.error("AgentProfileManager", "Exception occurred while getting parent profile groups" + e.getMessage());
            }
        }
        return profileGroups;
    }

    public List<ProfileGroup> getProfileGroupsByStatus(int status) {
        return store.getProfilesByStatus(status);
    }

    @Override
    public boolean addProfile(Profile profile, DeviceSettings deviceSettings, ProfileFactory repository,
            ConnectionStatus connectionStatus, ProfileStatus2 enterpriseManager) {
        boolean handled = super.addProfile(profile, deviceSettings, repository, connectionStatus, enterpriseManager);
        if (handled) {
            Logger2.info("AgentProfileManager", "sending update notification through profile notifier");
            String identifier = profile.getIdentifier();
            if (pendingNotifications.containsKey(identifier)) {
                String profileXml = pendingNotifications.remove(identifier);
                if (!StringUtils2.isEmpty(profileXml)) {
                    ProfileCallback callback = this.listener;
                    if (callback != null) {
                        callback.onResult(profile, profileXml);
                    }
                } else {
                    Logger2.error("AgentProfileManager",
                            "sending update notification through profile notifier because profile XML not found");
                }
            }
        } else {
            Logger2.error("AgentProfileManager",
                    "sending update notification through profile notifier because handling of profile failed");
        }
        return handled;
    }

    @Override
    public void applyDeferred() {}
}
