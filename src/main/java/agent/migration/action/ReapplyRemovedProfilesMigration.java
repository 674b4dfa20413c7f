package agent.migration.action;

import app.profile.AgentProfileManager;
import app.profile2.ProfileGroup;
import app.credential.logging.Logger;

import java.util.HashSet;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * This action is responsible for reapplying the legacy profiles removed for migration while migrating from the DA to DO.
 */

@Metadata(bv = {1, 0, 3}, d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0017\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u000b\u001a\u00020\fH\u0016J\b\u0010\r\u001a\u00020\u000eH\u0016J\b\u0010\u000f\u001a\u00020\u0010H\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0013\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u0012", d2 = {"Lcom/lanrilor/agent/delegate/afw/migration/action/ReapplyProfilesRemovedForDOMigration;",
        "Lcom/lanrilor/agent/delegate/afw/migration/action/Action;", "agentProfileManager",
        "Lcom/lanrilor/agent/profile/AgentProfileManager;", "listener",
        "Lcom/lanrilor/agent/delegate/afw/migration/action/AeMigrationActionListener;",
        "(Lcom/lanrilor/agent/profile/AgentProfileManager;Lcom/lanrilor/agent/delegate/afw/migration/action/AeMigrationActionListener;)V",
        "getAgentProfileManager", "()Lcom/lanrilor/agent/profile/AgentProfileManager;", "getListener",
        "()Lcom/lanrilor/agent/delegate/afw/migration/action/AeMigrationActionListener;", "getAction", "",
        "getActionDescription", "", "process", "", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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
        HashSet<String> uuidSet = new HashSet<>();
        boolean error = false;
        try {
            List<ProfileGroup> removedProfiles = agentProfileManager.getProfileGroupsByStatus(1);
            List<ProfileGroup> uninstalledProfiles = agentProfileManager.getProfileGroupsByStatus(8);
            if (removedProfiles != null) {

                for (ProfileGroup profileGroup : removedProfiles) {
                    uuidSet.add(profileGroup.getProfileUuid());
                }

                for (String uuid : uuidSet) {
                    agentProfileManager.updateProfileGroupStatus(uuid, 1);
                }
            }

            if (uninstalledProfiles == null) {
                Logger.info(TAG, "No profile groups are uninstalled for migration", null, 4, null);
            } else {
                for (ProfileGroup profileGroup : uninstalledProfiles) {
                    if (!profileGroup.install()) {
                        defaultDescription = getActionDescription() + " Failed.";
                        Logger.info(TAG, "Failed to install the profile group of type: " + profileGroup.getType2(), null, 4, null);
                        error = true;
                    }
                }
            }
        } catch (Exception e) {
            defaultDescription = "Exception occurred while reapplying the DA profiles ";
            exceptionMessage = "Exception: {" + e.getMessage();
            Logger.error(TAG, "Exception occurred while reapplying the DA profiles  " + e, null, 4, null);
            error = true;
        } finally {
            MigrationActionListener actionListener = listener;
            if (actionListener != null) {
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
