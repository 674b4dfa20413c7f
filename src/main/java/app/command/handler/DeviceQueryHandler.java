/*
 * Answers the device-information command by sending a generic sample through SamplerUtility and
 * reporting SUCCESS without checking any result. The XML payload is not read, and other command
 * types go to handleNext.
 */
package app.command.handler;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.util.SamplerUtility;
import app.util2.Logger2;
import sdk.command.handler.CommandHandler;

/**
 * Command handler for sending device information samples
 */
public class DeviceQueryHandler extends CommandHandler
{
    public DeviceQueryHandler(CommandHandler nextHandler)
    {
        super(nextHandler);
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String commandXML)
    {
        if (commandType == CommandType.DEVICE_INFORMATION)
        {
            Logger2.i("DeviceQueryHandler", "execute() device Information. ");
            SamplerUtility.sendGenericSample();
            return CommandStatusType.SUCCESS;
        }
        return handleNext(commandType, commandXML);
    }
}
