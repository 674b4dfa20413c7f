/*
 * Turns an incoming message into an executable command: the payload is mapped onto a Command, and
 * its name picks a concrete AgentCommand subclass without regard to case. The shared configuration
 * is attached before the command is returned. Callers get null when the payload has no command
 * name, and an UnsupportedCommand for any name not listed here.
 */
package app.command.factory;

import app.util2.Logger2;
import app.command.impl.AgentCommand;
import app.command.impl.RemoteControlNotifCommand;
import app.command.impl.RemoteControlStartCommand;
import app.command.impl.ShutdownCommand;
import app.command.impl.SyncCommand;
import app.command.impl.UnsupportedCommand;
import app.message.Message;
import app.galdanex.client.AwcmConfiguration;
import app.model.Command;

import com.google.gson.Gson;

public class CommandFactory {

    public static AgentCommand create(final Message message, final AwcmConfiguration configuration) {
        Gson parser = new Gson();
        // Serializing the payload to JSON and parsing it back maps whatever object shape the
        // message holds onto the Command fields.
        Command command = parser.fromJson(parser.toJson(message.getPayload()), Command.class);
        String commandName = command.getCommand();
        Object params = command.getCommandParams();

        Logger2.info("CommandFactory", String.format("Parsed Command is: %s", commandName));
        // A missing name returns null before any command is built, so no configuration is attached
        // in that case.
        if(commandName == null)
            return null;
        AgentCommand input;
        if("SHUTDOWN".equalsIgnoreCase(commandName)) {
            input = new ShutdownCommand();
        } else if("SYNC".equalsIgnoreCase(commandName)) {
            input = new SyncCommand(params);
        } else if("REMOTECONTROLSTART".equalsIgnoreCase(commandName)) {
            input = new RemoteControlStartCommand(params);
        } else if("REMOTECONTROLSHOWNOTIFICATION".equalsIgnoreCase(commandName)) {
            input = new RemoteControlNotifCommand(params);
        } else {
            Logger2.info("CommandFactory", "command is not being supported.");
            input = new UnsupportedCommand(commandName, params);
        }

        // Goes through setConfiguration, so subclasses that override it, such as SyncCommand,
        // store the configuration in their own field.
        input.setConfiguration(configuration);
        return input;
    }
}
