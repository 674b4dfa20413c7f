/*
 * Builds the command chain: send-message commands are handled by SecureMessageHandler, break-MDM
 * commands pass on to BreakMdmHandler, and any other type ends with FAILURE because that last
 * handler has no successor.
 */
package sdk.command.handler;

import android.content.Context;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.util2.Logger2;

public class CommandProcessor extends CommandDelegate {

    public CommandProcessor(Context context) {
        /*
         * Chain: the secure message handler first, then the break MDM handler
         */
        super(new SecureMessageHandler(new BreakMdmHandler(context, null), context));
    }

    /**
     * Builds a new processor on each call; synchronized does not make it a singleton.
     */
    public static synchronized CommandProcessor create(Context context) {
        return new CommandProcessor(context);
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String payload) {
        Logger2.info("SdkCommandProcessor", "Command received: " + commandType.toString());
        return super.handle(commandType, payload);
    }
}
