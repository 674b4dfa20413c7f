package app.core.agent.profile.group;

import java.util.List;

import app.db2.ProfileDbAdapter;
import app.profile2.ProfileGroup;

/**
 * The profile groups queued for a later install: those that the profile manager left in the
 * pending state (-1), which its next pending pass applies.
 */
public final class ProfileGroupQueue {

    /** The pending group state. */
    public static final int PENDING = -1;

    private ProfileGroupQueue() {
    }

    public static List<ProfileGroup> getQueued() {
        return ProfileDbAdapter.getInstance().getProfilesByStatus(PENDING);
    }
}
