/*
 * Drives the device's always-on VPN settings from stored tunnel profile groups. isApplicable and
 * isDuplicateOf pass a list of groups to applyTunnelProfiles. It reads each group's settings,
 * marks a group -1 when its SCEP certificate group's status isn't 1 and marks the rest 1. It then
 * ORs the flags of the groups marked 1 and makes one applyRestrictions call for the fixed package
 * com.lanrilor.tunnel. When no tunnel groups from other profiles remain, the restrictions are
 * cleared, and getActions hands out a certificate fetch callback whose tasks install this group or
 * mark it failed.
 */
package app.profile.afw;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;

import app.analytics.AgentAnalyticsManager;
import app.analytics.AnalyticsEvent2;
import app.config.ConfigurationManager;
import app.db2.ProfileDbAdapter;
import app.devicepolicy.DevicePolicy;
import app.devicepolicy.PolicyFactory;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.profile2.ProfileSetting;
import app.certificate.fetch.CertificateFetchCallback;
import app.res.strings.StringResources;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class TunnelVpnProfileGroup extends ProfileGroup implements d.a.c.profile.ProfileGroup<CertificateFetchListener> {

    public TunnelVpnProfileGroup(String type, int status, String name)
    {
        super("LanriLorTunnelProfile", "com.lanrilor.android.galrezo.tunnel", type, status, name);
    }


    @Override
    public boolean canInstall() {
        return true;
    }

    @Override
    public boolean isApplicable() {
        Logger2.info("AwTunnelForWorkVpnProfileGroup", ".applyImpl()");
        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();
        List<ProfileGroup> profileGroupList = adapter.getProfilesOfType("com.lanrilor.android.galrezo.tunnel");
        return applyTunnelProfiles(adapter, profileGroupList);
    }

    @VisibleForTesting
    public boolean applyTunnelProfiles(ProfileDbAdapter adapter, List<ProfileGroup> profileGroupList) {
        Logger2.info("AwTunnelForWorkVpnProfileGroup", ".apply(adapter,profileGroupList)");
        // These accumulators span all groups, so a single counted group enabling always-on or
        // lockdown is enough to turn it on for the device.
        boolean setAlwaysOnVPN = false;
        boolean vpnLockdown = false;
        boolean enableLockdownWhitelist = false;
        Set<String> lockdownWhitelistPackageIds = Collections.emptySet();
        for (ProfileGroup profileGroup : profileGroupList) {
            // Per-group flags start false, so a group without a setting contributes nothing for
            // that feature.
            boolean enableAlwaysOn = false;
            boolean lockDown = false;
            boolean enableWhitelist = false;
            // If the payload names no certificate, the lookup below runs with an empty UUID. That
            // lookup may return no group, which is then treated like a non-SCEP certificate.
            String pwdCertGroupUUID = "";
            List<ProfileSetting> profileSettingList =
                    profileGroup.getSettings();
            for (ProfileSetting profileSetting : profileSettingList) {
                // Names are matched case-insensitively. Boolean.parseBoolean yields true only for
                // "true" in any case, so any other value counts as false.
                if (profileSetting.getName().equalsIgnoreCase("EnableAlwaysOnVPN")) {
                    enableAlwaysOn = Boolean.parseBoolean(profileSetting.getValue());
                } else if (profileSetting.getName().equalsIgnoreCase("LockDown")) {
                    lockDown = Boolean.parseBoolean(profileSetting.getValue());
                } else if (profileSetting.getName().equalsIgnoreCase("PayloadCertificateUUID")) {
                    pwdCertGroupUUID = profileSetting.getValue();
                } else if (profileSetting.getName().equalsIgnoreCase("EnableLockDownWhitelist")) {
                    //Whitelist features are applicable only when the LockdownWhitelist feature flag is enabled
                    if (AfwApp.getAppContext().getClient().isFeatureEnabled("VpnLockdownWhitelist")) {
                        enableWhitelist = Boolean.parseBoolean(profileSetting.getValue());
                    }
                } else if (profileSetting.getName().equalsIgnoreCase("LockdownWhitelistedPackageIds")) {
                    // Whitelist settings are read only when the VpnLockdownWhitelist feature is
                    // enabled. Spaces are stripped before splitting, so "com.a, com.b" gives
                    // {com.a, com.b}. The set is replaced rather than merged, so the last group in
                    // list order carrying this setting decides it, even one that is later marked
                    // -1.
                    if (AfwApp.getAppContext().getClient().isFeatureEnabled("VpnLockdownWhitelist")) {
                        //Need to proceed only if whitelist bundleIDs are present and they are not empty
                        lockdownWhitelistPackageIds =
                                profileSetting.getValue().isEmpty()
                                        ? Collections.emptySet()
                                        : new HashSet<>(Arrays.asList(profileSetting.getValue().replace(" ", "").split(",")));
                    }
                }
            }


            //Find the cert profile group and see if its install has succeeded or not
            ProfileGroup certPayload = adapter.getProfile(pwdCertGroupUUID);
            // A group is held back only when its certificate group exists, has the SCEP type and
            // has a status other than 1. A held-back group gets status -1 and adds no flags to
            // this run.
            if (certPayload != null && "com.lanrilor.android.galrezo.scep".equalsIgnoreCase(certPayload.getType())
                    && adapter.getStatusId(pwdCertGroupUUID) != 1) {
                Logger2.verbose("AwTunnelForWorkVpnProfileGroup", "SCEP Cert profile group is in PENDING state. Marking Tunnel PG (" + this.getGroupUuid() + ") as PENDING.");
                adapter.setGroupStatus(profileGroup.getGroupUuid(), -1);
            } else {
                //Determining if profile is whether lock down or not is enough and if any 1 is true, setting to true and communicating to system.
                setAlwaysOnVPN |= enableAlwaysOn;
                vpnLockdown |= lockDown;
                enableLockdownWhitelist |= enableWhitelist;
                adapter.setGroupStatus(profileGroup.getGroupUuid(), 1);
            }
        }
        Logger2.info("AwTunnelForWorkVpnProfileGroup", ".apply(adapter,profileGroupList) setAlwaysOnVPN " + setAlwaysOnVPN + "  vpnLockdown " + vpnLockdown + " enableLockdownWhitelist " + enableLockdownWhitelist);
        Logger2.info("AwTunnelForWorkVpnProfileGroup", "lockdownWhitelistPackageIds =" + TextUtils.join(",", lockdownWhitelistPackageIds));
        if (!enableLockdownWhitelist) {
            Logger2.verbose("AwTunnelForWorkVpnProfileGroup", "Lockdown whitelist is not enabled");
            //If the whitelist is not enabled, then we would be clearing the list too.
            lockdownWhitelistPackageIds = Collections.emptySet();
        }
        DevicePolicy mdm = PolicyFactory.getPolicy(AfwApp.getAppContext());
        // This single call is made even for an empty list, which sends false flags and an empty
        // set. The method then returns true in every case.
        mdm.applyRestrictions(setAlwaysOnVPN, vpnLockdown, "com.lanrilor.tunnel", lockdownWhitelistPackageIds);

        return true;
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup profileGroup) {
        Logger2.info("AwTunnelForWorkVpnProfileGroup", ".groupRemovedImpl()");

        ProfileDbAdapter adapter = ProfileDbAdapter.getInstance();

        // Tunnel groups are fetched with the removed group's UUID. Those whose profile UUID
        // matches the removed group's, ignoring case, are then dropped, so only groups from other
        // profiles are re-applied.
        List<ProfileGroup> profileGroups = adapter.getOtherProfiles("com.lanrilor.android.galrezo.tunnel", profileGroup.getGroupUuid());
        List<ProfileGroup> filteredProfileGroups = new ArrayList<>();
        for (ProfileGroup group: profileGroups) {
            //filtering out the ones from this payload
            if ( !group.getProfileUuid().equalsIgnoreCase(profileGroup.getProfileUuid())) {
                filteredProfileGroups.add(group);
            }
        }
        Logger2.verbose("AwTunnelForWorkVpnProfileGroup", "groupRemovedImpl filteredProfileGroups " +  filteredProfileGroups.size());
        // If none remain, always-on and lockdown are turned off and the whitelist is cleared. Both
        // branches return true.
        if (!filteredProfileGroups.isEmpty()) {
            return applyTunnelProfiles(adapter, filteredProfileGroups);
        }
        else {
            DevicePolicy mdm = PolicyFactory.getPolicy(AfwApp.getAppContext());
            mdm.applyRestrictions(false /* always on */, false /* lockdown*/, "com.lanrilor.tunnel", Collections.emptySet());
            return true;
        }
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.aw_tunnel_profile_name);
    }


    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.vpn_profile_description);
    }

    //reports an always on vpn package analytics event

    public static void pushAlwaysOnVpnPackage(String packageName,boolean lockdown, int count) {
        // The event name is the prefix plus the package: lockdown true with "com.x" gives
        // "alwaysOnVPN.lockdown.package.com.x". The pending token's host name is always attached,
        // and count is recorded only for lockdown events.
        String eventType = lockdown ? "alwaysOnVPN.lockdown.package." : "alwaysOnVPN.package.";
        AnalyticsEvent2.Builder eventBuilder = new AnalyticsEvent2.Builder(eventType+packageName, 0);
        ConfigurationManager configurationManagerWrapper = ConfigurationManager.getInstance();
        eventBuilder.addProperty("uem_host_name", configurationManagerWrapper.getPendingToken().getHostName());
        if (lockdown){
            eventBuilder.addProperty("LockdownWhitelistedPackageIds", Integer.valueOf(count));
        }
        AgentAnalyticsManager.getInstance(AfwApp.getAppContext()).reportEvent2(eventBuilder.build());
    }

    @Override
    public boolean conflictsWithProfile(Profile profile, ProfileGroup requestedProfileGroup) {
        Logger2.info("AwTunnelForWorkVpnProfileGroup", ".groupRemovedDuringUpdate() ");
        List<ProfileGroup> payloads = profile.getPayloads();
        // A profile whose payloads include any tunnel-type group (type compared ignoring case) is
        // reported as conflicting at once. Otherwise the superclass decides.
        for (ProfileGroup profileGroup : payloads) {
            if ("com.lanrilor.android.galrezo.tunnel".equalsIgnoreCase(profileGroup.getType())) {
                Logger2.info("AwTunnelForWorkVpnProfileGroup", ".groupRemovedDuringUpdate() profile group exist returning true");
                return true;
            }
        }
        Logger2.info("AwTunnelForWorkVpnProfileGroup", ".groupRemovedDuringUpdate() profile group doesn't exist, calling super.groupRemovedDuringUpdate");
        return super.conflictsWithProfile(profile, requestedProfileGroup);
    }

    @Override
    public List<CertificateFetchListener> getActions() {
        // One listener is returned. It pairs a task that installs this group on success with one
        // that sets its status to 7 on failure, and both hold this group's UUID and the shared
        // adapter.
        Vector<CertificateFetchListener> items = new Vector<>();

        //Success Callback
        TunnelGroupTask successTask = new TunnelGroupTask(this.getGroupUuid(), ProfileDbAdapter.getInstance(), true);

        //Failure Callback
        TunnelGroupTask failureTask = new TunnelGroupTask(this.getGroupUuid(), ProfileDbAdapter.getInstance(), false);

        //Attach Callback Listeners
        CertificateFetchListener listener = new CertificateFetchCallback(successTask, failureTask);
        items.add(listener);

        return items;
    }

    /**
     * Installs the tunnel profile group when enabled, otherwise marks it as failed.
     */
    @VisibleForTesting
    public class TunnelGroupTask implements Runnable {

        /**
         * getActions sets packageName to the group UUID, and run uses it as the key for both the
         * lookup and the status write.
         */
        public ProfileDbAdapter manager;

        @VisibleForTesting
        public String packageName;

        @VisibleForTesting
        public boolean enabled;

        /**
         * Creates a tunnel group task.
         *
         * @param packageName  uuid of the tunnel profile group.
         */
        public TunnelGroupTask(@NonNull String packageName, @NonNull ProfileDbAdapter manager, boolean enabled) {
            this.packageName = packageName;
            this.manager = manager;
            this.enabled = enabled;
        }

        @Override
        public void run() {
            if (enabled) {
                // On success nothing happens if the group is no longer stored. On failure, status
                // 7 is written without checking that the group exists.
                ProfileGroup group = manager.getProfile(packageName);
                if (group != null) {
                    group.install();
                }
            }
            else {
                manager.setGroupStatus(packageName, 7);
            }
        }
    }

}
