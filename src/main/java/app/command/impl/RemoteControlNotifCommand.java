/*
 * Handles the remote-control notification command: execute always replies with a success response
 * carrying an Acceptance(0) result, while executePush and parsePayload do nothing.
 */
package app.command.impl;

import app.util2.Logger2;
import app.model.Acceptance;

public class RemoteControlNotifCommand extends AgentCommand {

    public RemoteControlNotifCommand(Object commandParams) {
        super("REMOTECONTROLSHOWNOTIFICATION", commandParams);
    }

    @Override
    public String execute() {
        Logger2.warn("RemoteControlStartNotifCommand.execute()");
        return buildResponse( true, new Acceptance(0), "Unable to Parse Remote Control Start");
    }


    @Override
    public void executePush() {

    }

    @Override
    public void parsePayload() {

    }

}
