/*
 * Handles the reboot command by building a command string and handing it to the application
 * client's processMessage. The handler reports SUCCESS as soon as that call returns, and other
 * command types go to handleNext.
 */
package app.command.handler;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import sdk.command.handler.CommandHandler;

public class RebootHandler extends CommandHandler
{
    public RebootHandler(CommandHandler nextHandler)
    {
        super(nextHandler);
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String commandXML)
    {
        CommandStatusType status;

        if (commandType == CommandType.REBOOT)
        {
            reboot(commandXML);
            status = CommandStatusType.SUCCESS;
        }
        else
            status = handleNext(commandType, commandXML);

        return status;
    }


    /**
     * Public and static, so it can be called without a handler instance or the chain.
     */
    public static void reboot(String data)
    {
        String command = "";

        if (data != null && data.equalsIgnoreCase(""))
            command = "reboot system";

        AfwApp.getAppContext().getClient().processMessage(command);
    }
}
