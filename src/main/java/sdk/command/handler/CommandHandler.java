package sdk.command.handler;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

public abstract class CommandHandler {

    /**
     * Link to the following handler in the chain; null marks the end, where unhandled commands
     * fall through to FAILURE.
     */
    public final CommandHandler next;

    public CommandHandler(CommandHandler next) {
        this.next = next;
    }

    /**
     * Each implementation either handles the command itself or returns handleNext for types it
     * does not own.
     */
    public abstract CommandStatusType handle(CommandType commandType, String payload);

    // Passes the command on to the next handler in the chain, FAILURE if there is none
    public CommandStatusType handleNext(CommandType commandType, String payload) {
        CommandStatusType status = CommandStatusType.FAILURE;

        if(next != null) {
            status = next.handle(commandType, payload);
        }

        return status;

    }
}
