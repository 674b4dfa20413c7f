/*
 * Handles the change-passcode command in a chain of command handlers. A matching command has its
 * XML payload parsed for a new passcode, which is applied through the device admin from the policy
 * factory; any other command type is passed on with handleNext.
 */
package app.command.handler;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.deviceadmin.DeviceAdmin;
import app.devicepolicy.PolicyFactory;
import app.util2.StringUtils2;
import app.command.sync.PasscodeXmlParser;
import app.util2.Logger2;

import sdk.command.handler.CommandHandler;

public class ChangePasscodeHandler extends CommandHandler {

    public ChangePasscodeHandler(CommandHandler successor) {
        super(successor);
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String data) {
        if (commandType == CommandType.CHANGE_PASSCODE) {
            final DeviceAdmin deviceAdmin = PolicyFactory.getPolicy(AfwApp.getAppContext()).getSettings();
            if (changePasscode(deviceAdmin, data)) {
                return CommandStatusType.SUCCESS;
            } else {
                return CommandStatusType.FAILURE;
            }

        } else {
            return handleNext(commandType, data);
        }
    }

    /**
     * Returns true only when the payload parses, yields a non-blank passcode and resetPassword
     * reports success. A blank passcode gives false without a reset, and any exception (a parse
     * failure included) is logged and also gives false, which handle turns into FAILURE.
     */
    public final boolean changePasscode(DeviceAdmin deviceAdmin, String data) {
        try {
            final PasscodeXmlParser parser = new PasscodeXmlParser(data);
            parser.parse();
            final String passcode = parser.getPasscode();

            if (!StringUtils2.isBlank(passcode)) {
                return deviceAdmin.resetPassword(passcode, false);
            }

        } catch (Exception e) {
            Logger2.e("Unable to change passcode. ", e);
        }
        return false;

    }
}
