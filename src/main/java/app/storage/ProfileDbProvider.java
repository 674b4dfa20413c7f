package app.storage;

import app.db.AgentProfileDBAdapter;
import app.db2.ProfileDbAdapter;

/**
 * Hands out the agent's one profile database adapter.
 */
public class ProfileDbProvider {

    /**
     * getProfileDbAdapter delegates here, so both return whatever
     * AgentProfileDBAdapter.getInstance gives.
     */
    public static ProfileDbAdapter getInstance() {
        return AgentProfileDBAdapter.getInstance();
    }

    public static ProfileDbAdapter getProfileDbAdapter() {
        return getInstance();
    }
}
