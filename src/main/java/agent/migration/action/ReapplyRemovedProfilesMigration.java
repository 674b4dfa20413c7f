/*
 * Restores profiles in two passes over profile groups fetched by status. The first pass sets each
 * distinct owning profile's status to 1, and the second calls install on each group in the second
 * list. Each pass is skipped when its list is null. Install failures set the error flag, but the
 * loop continues. The finally block sends one report: status 1 on any failure or exception, 0
 * otherwise, with the message built during the run.
 */
package agent.migration.action;

import app.profile.AgentProfileManager;
import app.profile2.ProfileGroup;
import app.credential.logging.Logger;

import java.util.HashSet;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This action is responsible for reapplying the legacy profiles removed for migration while migrating from the DA to DO.
 */

public final class ReapplyRemovedProfilesMigration implements MigrationAction {
    @Override
    public int getAction() {
        return 15;
    }

    @Override
    public String getActionDescription() {
        return "Reapply Legacy profiles removed for migration";
    }

    @Override
    public void process() {
        Logger.verbose(TAG, "Processing " + getActionDescription() + " action", null, 4, null);
        String defaultDescription = getActionDescription() + " Completed.";
        String exceptionMessage = "";
        // Removes duplicate owning profiles, so each profile's status is updated once no matter
        // how many groups it has.
        HashSet<String> uuidSet = new HashSet<>();
        boolean error = false;
        try {
            List<ProfileGroup> removedProfiles = agentProfileManager.getProfileGroupsByStatus(8);
            // Fetched with the same status code, 8, as removedProfiles.
            List<ProfileGroup> uninstalledProfiles = agentProfileManager.getProfileGroupsByStatus(8);
            if (removedProfiles != null) {

                for (ProfileGroup profileGroup : removedProfiles) {
                    uuidSet.add(profileGroup.getProfileUuid());
                }

                for (String uuid : uuidSet) {
                    agentProfileManager.updateProfileStatus(uuid, 1);
                }
            }

            // A null second list is only logged and does not count as an error.
            if (uninstalledProfiles == null) {
                Logger.info(TAG, "No profile groups are uninstalled for migration", null, 4, null);
            } else {
                for (ProfileGroup profileGroup : uninstalledProfiles) {
                    // A failing group sets the Failed message and the error flag, but later groups
                    // are still installed.
                    if (!profileGroup.install()) {
                        defaultDescription = getActionDescription() + " Failed.";
                        Logger.info(TAG, "Failed to install the profile group of type: " + profileGroup.getType(), null, 4, null);
                        error = true;
                    }
                }
            }
        } catch (Exception e) {
            // The final message becomes this text followed by "Exception: {" and the exception
            // message.
            defaultDescription = "Exception occurred while reapplying the DA profiles ";
            exceptionMessage = "Exception: {" + e.getMessage();
            Logger.error(TAG, "Exception occurred while reapplying the DA profiles  " + e, null, 4, null);
            error = true;
        } finally {
            MigrationActionListener actionListener = listener;
            if (actionListener != null) {
                // Status is 1 if any install failed or an exception was caught, otherwise 0;
                // exceptionMessage stays empty unless the catch ran.
                actionListener.onActionComplete(getAction(), getActionDescription(), error ? 1 : 0, defaultDescription + exceptionMessage);
            }
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public ReapplyRemovedProfilesMigration(AgentProfileManager agentProfileManager, MigrationActionListener listener) {
        // A null profile manager is rejected; the listener may be null.
        Intrinsics.checkParameterIsNotNull(agentProfileManager, "agentProfileManager");
        this.agentProfileManager = agentProfileManager;
        this.listener = listener;
    }


    public final AgentProfileManager agentProfileManager;
    public final MigrationActionListener listener;
    private static final String TAG = "ReapplyProfilesRemovedForDOMigration";

    static {
        new Companion((DefaultConstructorMarker) null);
    }
}
