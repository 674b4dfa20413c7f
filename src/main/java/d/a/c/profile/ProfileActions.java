/*
 * Loads a profile by its unique id, collects the actions from its payloads that are ProfileGroup
 * instances and pass a caller's filter, then runs each collected action with one shared input.
 * Calls are chained in order: withParentProfile, then filterActions, then dispatch, which all read
 * the shared profile and actionsList fields.
 */
package d.a.c.profile;

import androidx.annotation.NonNull;

import app.db2.ProfileDbAdapter;
import app.profile2.Profile;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public final class ProfileActions<S> {
    public final ProfileDbAdapter profileDbAdapter;
    public List<ProfileAction<S>> actionsList;
    public Profile profile;

    public ProfileActions(@NonNull ProfileDbAdapter profileDBAdapter) {
        this.profileDbAdapter = profileDBAdapter;
    }

    @NonNull
    public ProfileActions<S> withParentProfile(@NonNull String parentProfileUuid) {
        // Replaces any earlier profile; if the lookup finds nothing, profile is null and
        // filterActions collects no actions.
        profile = profileDbAdapter.getProfileByUniqueId(parentProfileUuid);
        return this;
    }

    @NonNull
    public ProfileActions<S> filterActions(@NonNull Function1<? super ProfileAction<?>, Boolean> actionFilter) {
        // Each call starts a new list, so a second filterActions replaces earlier matches instead
        // of adding to them.
        actionsList = new ArrayList<>();

        if (profile != null) {
            // only groups that carry actions are considered
            for (Object group : profile.getPayloads()) {
                if (group instanceof ProfileGroup) {
                    // Matching actions from all groups are appended in payload order, then in each
                    // group's own action order, and dispatch runs them in that order.
                    for (Object action : ((ProfileGroup<?>) group).getActions()) {
                        if (actionFilter.invoke((ProfileAction<?>) action)) {
                            actionsList.add((ProfileAction<S>) action);
                        }
                    }
                }
            }
        }
        return this;
    }

    public int dispatch(S input) {
        // Returns -1 only when filterActions has never run; a run with no matches returns 0,
        // otherwise the count of actions processed.
        if (actionsList == null) {
            return -1;
        }
        for (ProfileAction<S> command : actionsList) {
            command.process(input);
        }
        return actionsList.size();
    }
}
