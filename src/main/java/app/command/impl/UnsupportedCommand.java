/*
 * Fallback for command names the factory does not recognise: it keeps the received name and
 * parameters and logs each call. Its execute replies with a failure marked "Command Not
 * Supported".
 */
package app.command.impl;

import app.util2.Logger2;

public class UnsupportedCommand extends AgentCommand {

    public UnsupportedCommand(String commandName, Object commandParams) {
        super(commandName,commandParams);
    }

    @Override
    public String execute() {
        Logger2.info("AgentCommandNotSupported", "execute() not supported " +getCommandName());
        return buildResponse(false, "", "Command Not Supported");
    }

    @Override
    public void parsePayload(){
        Logger2.info("AgentCommandNotSupported", "parsePayload() not supported. " + getCommandName());
    }

    @Override
    public void executePush(){
        Logger2.info("AgentCommandNotSupported", "executepush() not supported. " + getCommandName());
    }

}
