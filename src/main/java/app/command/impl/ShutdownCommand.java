/*
 * Shutdown command with no parameters whose execute always returns a success reply with result
 * "STOPPED".
 */
package app.command.impl;

public class ShutdownCommand extends AgentCommand {

    public ShutdownCommand() {
        super("SHUTDOWN", null);
    }

    @Override
    public String execute() {
        return buildResponse(true, "STOPPED", "");
    }

    @Override
    public void executePush(){

    }

    @Override
    public void parsePayload(){

    }
}
