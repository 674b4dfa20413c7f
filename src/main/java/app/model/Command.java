/*
 * Pairs a command name with an untyped parameter object. Both are public and settable, so the pair
 * can change after construction.
 */
package app.model;

public class Command {

    public String command;
    public Object commandParams;

    public Command(String command, Object commandParams) {
        this.command = command;
        this.commandParams = commandParams;
    }

    public String getCommand() {
        return command;
    }

    public Object getCommandParams() {
        return commandParams;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setCommandParams(Object commandParams) {
        this.commandParams = commandParams;
    }
}
