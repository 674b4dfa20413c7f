/*
 * Applies app-compliance groups through one AppControlHandler that is created lazily and shared by
 * the apply and removal paths. On a device that is both fully GalreZo-enrolled and GalreZo device
 * owner, applying instead marks the group status 7 and posts a failure event. Otherwise every
 * filtered group of this type is handed to the handler. isDuplicateOf acts as the removal path,
 * and canApply and both conflict checks run through it.
 */
package app.migration;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.event.EventLogPostMessage;
import com.lanrilor.executor.priority.PriorityRunnableTask;
import com.google.common.annotations.VisibleForTesting;

import app.control.AppControlHandler;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.res.strings.StringResources;
import app.util.AfwUtils;
import app.util.AppManagerUtility;
import app.util2.Reporter;

import java.util.Vector;

public class AppComplianceProfile extends ProfileGroup {

    /**
     * Public so tests can put in their own handler; it is null until first needed, then reused by
     * later calls on this instance.
     */
    @VisibleForTesting
    public AppControlHandler complianceManager;

    public AppComplianceProfile(final String groupName, final String profileName, final String groupUuid, final int groupStatus, final String groupType) {
        super(groupName, profileName, groupUuid, groupStatus, groupType);
    }

    public boolean isGalreZoEnrolled(){
        return AfwUtils.isGalreZoFullyEnrolled();
    }

    public void notifyInstallFailure() {
        // The event is built and sent on the app's thread pool, so notifyInstallFailure returns
        // before the event is posted.
        AfwApp.getThreadPoolExecutor().execute(new PriorityRunnableTask() {
            @Override
            public void run() {
                String message = "Profile " + AppComplianceProfile.this.getName()
                        + " failed to install. Android Work enrolled device does not accept legacy App Compliance profile group.";
                EventLogPostMessage eventLogPostMessage = new EventLogPostMessage(54, message, System.currentTimeMillis());
                eventLogPostMessage.send();
            }
        });
    }

    /**
     * Policies are applied, then persisted, then reapplied, and the status becomes 1 only after
     * all three calls return; an exception from any of them leaves the status unchanged.
     */
    public final boolean applyGroups(Vector<ProfileGroup> groups) {
        if (complianceManager == null) {
            complianceManager = new AppControlHandler();
        }
        complianceManager.applyPolicies(groups);
        complianceManager.persistPolicies();
        complianceManager.reapplyPolicies();
        ProfileDbAdapter.getInstance().setGroupStatus(getGroupUuid(), 1);
        return true;
    }

    @Override
    public boolean isApplicable() {
        Reporter.info("AppCtl:AppComplianceProfileGroup", "AppComplianceProfileGroup apply");
        if (isGalreZoEnrolled() && AfwUtils.isDeviceOwnerGalreZo()) {
            ProfileDbAdapter.getInstance().setGroupStatus(getGroupUuid(), 7);
            notifyInstallFailure();
            return false;
        }
        Vector<ProfileGroup> groups = ProfileDbAdapter.getInstance().getFilteredProfilesOfType(getType(), true);
        return applyGroups(groups);
    }

    @Override
    public boolean isDuplicateOf(ProfileGroup group) {
        Reporter.info("AppCtl:AppComplianceProfileGroup", "groupRemovedImpl");
        Vector<ProfileGroup> groups = ProfileDbAdapter.getInstance().getFilteredProfilesOfType(getType(), true);

        if (complianceManager == null) {
            complianceManager = new AppControlHandler();
        }

        complianceManager.refreshPolicies();
        complianceManager.clearWhitelistState();
        complianceManager.syncAppPolicies();

        // The list and the given group go to removeMatchingRestriction; when the list ends up
        // empty, applyGroups is skipped, so only the refresh, clear and sync steps take effect.
        AppManagerUtility.removeMatchingRestriction(groups, group);

        if (!groups.isEmpty()) {
            applyGroups(groups);
        }
        return true;
    }

    @Override
    public String getDescription() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_control_profile_name);
    }

    @Override
    public CharSequence getDisplayName() {
        return AfwApp.getAppContext().getResources().getString(StringResources.app_control_profile_description);
    }

    /**
     * canApply, conflictsWith and conflictsWithProfile all run the removal path and return its
     * true; canApply passes null as the group.
     */
    @Override
    public boolean canApply(Profile payload) {
        return isDuplicateOf(null);
    }

    @Override
    public boolean conflictsWith(ProfileGroup group) {
        return isDuplicateOf(group);
    }

    @Override
    public boolean conflictsWithProfile(Profile payload, ProfileGroup other) {
        return isDuplicateOf(other);
    }

    @Override
    public boolean canInstall() {
        return true;
    }
}
