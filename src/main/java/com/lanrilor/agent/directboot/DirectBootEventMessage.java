package com.lanrilor.agent.directboot;

import com.lanrilor.agent.event.EventMessage;

/**
 * A device event for the console whose device UID was read from the device-encrypted store
 * (DirectBootConfigurationManager), so it can be sent before the user unlocks the device.
 */
public class DirectBootEventMessage extends EventMessage {

    public DirectBootEventMessage(String eventName, String deviceUid) {
        // Nothing is added to EventMessage; only the source of the UID differs.
        super(eventName, deviceUid);
    }
}
