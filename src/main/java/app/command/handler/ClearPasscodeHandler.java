/*
 * Handles the clear-passcode command by resetting the device password to an empty string through
 * the policy's device admin, and reports SUCCESS or FAILURE from that call; other command types go
 * to handleNext.
 */
package app.command.handler;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.deviceadmin.DeviceAdmin;
import app.devicepolicy.PolicyFactory;
import sdk.command.handler.CommandHandler;

public class ClearPasscodeHandler extends CommandHandler {

    public ClearPasscodeHandler(CommandHandler successor) {
        super(successor);
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String data) {

        if (commandType == CommandType.CLEAR_PASSCODE) {
            final DeviceAdmin deviceAdmin = PolicyFactory.getPolicy(AfwApp.getAppContext()).getSettings();
            // Unlike the change handler, the payload is never read here, and the second argument
            // is true rather than false.
            if (deviceAdmin.resetPassword("",true)) {
                return CommandStatusType.SUCCESS;
            } else {
                return CommandStatusType.FAILURE;
            }
        } else {
            return handleNext(commandType, data);
        }
    }
}
