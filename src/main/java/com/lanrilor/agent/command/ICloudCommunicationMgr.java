package com.lanrilor.agent.command;

/**
 * The cloud messaging connection as the migration sees it: it only has to leave cloud messaging.
 */
public interface ICloudCommunicationMgr {
    /**
     * The only call the migration needs, made when it leaves cloud messaging.
     */
    void unregister();
}
