/*
 * Forwards each command unchanged to the handler given at construction, which heads a chain of
 * CommandHandler links.
 */
package sdk.command.handler;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

public class CommandDelegate {
    public final CommandHandler handler;

    public CommandDelegate (CommandHandler handler){
        this.handler = handler;
    }

    public CommandStatusType handle(CommandType commandType, String payload){
        return handler.handle(commandType, payload);
    }

}
