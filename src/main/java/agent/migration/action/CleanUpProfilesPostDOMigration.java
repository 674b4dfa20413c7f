/*
 * Collects the profile UUIDs of profile groups with status 8, deletes those groups, and deletes a
 * whole profile only when all of its groups had that status. process gathers the UUIDs into a set
 * so each profile is handled once, then passes the set to deleteProfiles. It turns the returned
 * string into the message that the finally block sends, so the listener hears back even after an
 * exception. deleteProfiles returns an empty string on success and a failure text at the first
 * profile it cannot delete.
 */
package agent.migration.action;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.profile.AgentProfileManager;
import app.profile2.Profile;
import app.profile2.ProfileGroup;
import app.credential.logging.Logger;

import kotlin.jvm.internal.Intrinsics;

/**
 * This action deletes the DA profiles whose profile groups were uninstalled for migration, after a successful migration.
 */
public final class CleanUpProfilesPostDOMigration implements MigrationAction {
    /**
     * @return the action ID
     */
    @Override
    public int getAction() {
        return 17;
    }

    /**
     * @return a short description, for logging, etc.
     */
    @Override
    public String getActionDescription() {
        return "Delete profiles from DB post migration";
    }

    /**
     * Starts the action.
     */
    @Override
    public void process() {
        // A set, so several groups from one profile yield a single UUID; for example groups A1 and
        // A2 of profile A plus B1 of profile B give {A, B}.
        HashSet<String> uuidSet = new HashSet<>();
        String actionDescription = getActionDescription();
        String defaultDescription = actionDescription + " Completed.";
        MigrationActionListener actionCompleteListener = listener;
        Logger.verbose(TAG, "Deleting DA profiles with status removed for uninstalled after successful migration", (Throwable)null, 4, (Object)null);



        try {
            // A null list skips all deletion and leaves the default completed message in place.
            List<ProfileGroup> profileGroups = profileManager.getProfileGroupsByStatus(8);

            String error;
            if(profileGroups != null)
            {

                for(Iterator<ProfileGroup> iterator = profileGroups.iterator(); iterator.hasNext();)
                {
                    ProfileGroup profileGroup = iterator.next();
                    String profileUuid = profileGroup.getProfileUuid();
                    uuidSet.add(profileUuid);
                }

                error = deleteProfiles(uuidSet);
                // An empty string from deleteProfiles means success, so the default completed text
                // is used; a non-empty one is the failure text and is kept.
                if(error.length() <= 0)
                {
                    error = defaultDescription;
                }
                defaultDescription = error;
            }


        } catch (Exception e)
        {
        // The listener message carries only the exception's simple class name, for example the
        // description followed by ", Exception occurred : IllegalStateException".
        StringBuilder builder = new StringBuilder();
        String description = this.getActionDescription();
        StringBuilder withPrefix = builder.append(description).append(", Exception occurred : ");
        String exceptionName = e.getClass().getSimpleName();
        String errorDescription = withPrefix.append(exceptionName).toString();
        Logger.error("CleanUpProfilesPostDOMigration", "An unexpected exception occurred while removing profile " + e + " ", (Throwable) null, 4, (Object) null);

        defaultDescription=errorDescription;
        } finally
        {
            if (actionCompleteListener != null) {
                // Runs on every path, including after an exception; the status argument is always
                // 0, so the outcome is carried only in the message.
                actionCompleteListener.onActionComplete(getAction(), getActionDescription(), 0, defaultDescription);
            }
        }
    }

    /**
     * Returns at the first profile whose deletion fails and leaves later UUIDs untouched; by then
     * that profile's status-8 groups have already been deleted.
     */
    public final String deleteProfiles(HashSet<String> uuidSet) {
        Iterator<String> iterator = uuidSet.iterator();

        while(iterator.hasNext()) {
            String profileId = iterator.next();
            boolean allRemovedForUninstalled = true;
            Profile profile = profileManager.getProfileById(profileId);
            // Throws if the lookup returned null, and the catch in process turns that into the
            // exception message.
            Intrinsics.checkExpressionValueIsNotNull(profile,"profileManager.getProfileById(profileId)");

            for(ProfileGroup profileGroup : profile.getPayloads()) {
                Intrinsics.checkExpressionValueIsNotNull(profileGroup,"profileGroup");
                // A group with any other status is kept, and the profile is then no longer
                // deletable as a whole.
                if(profileGroup.getStatus()!=8)
                {
                    allRemovedForUninstalled=false;
                    continue;
                }
                profileManager.deleteProfileGroup(profileGroup.toKey());
            }

            // Only a profile whose groups all had status 8 is deleted; a profile with no groups
            // also qualifies, because the flag starts true.
            if (allRemovedForUninstalled) {

                    if (!this.profileManager.deleteProfileByUid(profileId)) {
                        String description = this.getActionDescription();
                        return description + " Failed.";
                    }

            }
        }

        return "";
    }

    /**
     *
     * @param profileManager used to look up and delete the profiles and profile groups
     * @param listener is the object for MigrationActionListener helping in status reporting of the action in progress
     */
    public CleanUpProfilesPostDOMigration(AgentProfileManager profileManager, MigrationActionListener listener) {
        // A null profile manager is rejected immediately; the listener may be null.
        Intrinsics.checkParameterIsNotNull(profileManager, "profileManager");
        this.profileManager = profileManager;
        this.listener = listener;
    }

    public final AgentProfileManager profileManager;
    public final MigrationActionListener listener;
    private static final String TAG = "CleanUpProfilesPostDOMigration";
}
