package com.lanrilor.agent.data;

/**
 * State of the agent's own data while it is handed to a new work profile: ProfileEncodeAgentDataTask
 * reports when the data has been encoded into the provisioning extras (unless the agent keeps its
 * data, as a device owner does).
 */
public final class AgentDataManager {

    private static final AgentDataManager INSTANCE = new AgentDataManager();

    /**
     * Volatile, so other threads see the encoding task's write; nothing here resets it to false.
     */
    private volatile boolean encoded;

    private AgentDataManager() {
    }

    public static AgentDataManager getInstance() {
        return INSTANCE;
    }

    public void onAgentDataEncoded() {
        encoded = true;
    }
}
