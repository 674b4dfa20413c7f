package app.command.impl;

import android.content.Context;
import android.content.Intent;

import app.util2.Logger2;
import app.model.VncCommand;

import com.google.gson.Gson;

/**
 * Starts a remote-control session. parsePayload must run before execute, otherwise payload is
 * null and the reply is a failure.
 */
public class RemoteControlStartCommand extends AgentCommand {
    public VncCommand payload;

    public RemoteControlStartCommand(Object commandParams) {
        super("REMOTECONTROLSTART", commandParams);
    }

    @Override
    public String execute() {
        Logger2.warn("RemoteControlStartCommand.execute()");

        if (payload == null) {
            return buildResponse(false, "Successfully Parsed Remote Control Start", "Unable to Parse Remote Control Start");
        }

        // An empty server command string is treated as a parse failure, so no broadcast is sent
        // for it.
        if (payload.getVncServerCommandString().length() == 0) {
            return buildResponse(false, "Successfully Parsed Remote Control Start", "Unable to Parse Remote Control Start");
        }
        Context context = getConfiguration().getContext();
        Intent vncCommandIntent = new Intent("com.lanrilor.awcm.remotecontrol.start");
        vncCommandIntent.putExtra("vncServerCommandString", payload.getVncServerCommandString());
        // Restricting the broadcast to this app's package keeps the command string away from other
        // apps.
        vncCommandIntent.setPackage(context.getPackageName());
        context.sendBroadcast(vncCommandIntent);
        return buildResponse(true, "Successfully Parsed Remote Control Start", "Unable to Parse Remote Control Start");
    }

    @Override
    public void parsePayload() {
        Gson parser = new Gson();
        // Params are serialized and reparsed as VncCommand; if that yields null, execute reports
        // failure.
        payload = parser.fromJson(parser.toJson(getCommandParams()), VncCommand.class);
    }

    @Override
    public void executePush(){
    }
}
