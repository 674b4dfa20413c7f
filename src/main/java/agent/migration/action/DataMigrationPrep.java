/*
 * Picks profiles from the agent profile database and copies them into the migration database.
 * process keeps each profile for which hasMatchingSetting finds a payload that isMatchingSetting
 * accepts. It then passes the whole list to AgentProfileDbMigration in a single insertProfiles
 * call. The returned boolean becomes status 0 or 1 for the listener, and reporting is skipped when
 * there is no listener.
 */
package agent.migration.action;

import app.db.AgentProfileDBAdapter;
import migration.database.AgentProfileDbMigration;
import app.db2.ProfileDbAdapter;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.util2.Logger2;

import com.lanrilor.afw.lib.AfwApp;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * This class is responsible to copy all profiles matching migration criteria into migration database.
 */
public final class DataMigrationPrep implements MigrationAction {

    public final MigrationActionListener listener;
    public final AfwApp context;

    public DataMigrationPrep(MigrationActionListener listener, AfwApp context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.listener = listener;
        this.context = context;
    }

    /** {@inheritDoc} */
    @Override
    public void process() {

        Logger2.debug("DataMigrationPrep", "init", null, 4, null);

        ArrayList<Profile> matchingProfiles = new ArrayList<>();
        ProfileDbAdapter adapter = AgentProfileDBAdapter.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(adapter, "AgentProfileDBAdapter.getInstance()");

        // Null profiles are skipped. A profile is added at most once, because the payload check
        // returns at the first match.
        for (Profile p : adapter.getAllProfiles()) {
            if (p != null) {
                if (hasMatchingSetting(p)) {
                    Logger2.info("DataMigrationPrep", "adding profile " + p.getName(), null, 4, null);
                    matchingProfiles.add(p);
                }
            }
        }

        AgentProfileDbMigration agentProfileDbMigration = new AgentProfileDbMigration(this.context);
        // insertProfiles is called even when no profile matched. Its result is logged and then
        // mapped to the listener status.
        boolean success = agentProfileDbMigration.insertProfiles(matchingProfiles);
        Logger2.info("DataMigrationPrep", "added profiles in migration db " + success, null, 4, null);

        if (this.listener != null) {
            // status 0 on success, 1 on failure
            this.listener.onActionResult(this.getAction(), this.getActionDescription(), success ? 0 : 1, "");
        }
    }

    /**
     * Returns true at the first non-null payload that matches. A profile with no payloads, or only
     * null ones, is not selected.
     */
    public final boolean hasMatchingSetting(Profile profile) {

        for (ProfileGroup payload : profile.getPayloads()) {
            if (payload != null) {
                if (isMatchingSetting(payload)) return true;
            }
        }
        return false;
    }

    public final boolean isMatchingSetting(ProfileGroup profileGroup) {

        // A payload matches when it is removable or when its type equals the agent settings type,
        // ignoring case. For example, a non-removable payload whose type is that string in upper
        // case still matches.
        return profileGroup.isRemovable() || kotlin.text.StringsKt.equals("com.lanrilor.android.agent.settings",
                profileGroup.getType(), true);
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 2;
    }

    @Override
    public String getActionDescription() {
        return "Data Migration Prep";
    }
}
