package sdk.command.handler;

import android.content.Context;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.appwrapper2.SdkDataWiper;
import app.util2.Logger2;

/**
 * Handles BREAK_MDM by wiping the app's SDK data; all other commands go to the next handler.
 */
public class BreakMdmHandler extends CommandHandler {

    public Context context;

    /**
     * Constructor to create BreakMdmHandler
     *
     * @param context context
     * @param next    CommandHandler
     */
    public BreakMdmHandler(Context context, CommandHandler next) {
        super(next);
        this.context = context;
    }

    /**
     * Public method which executes break mdm command
     *
     * @param commandType Represents command type for action
     * @param payload     Payload which need to process further
     * @return SUCCESS or FAILURE
     */
    @Override
    public CommandStatusType handle(CommandType commandType, String payload) {
        CommandStatusType status;

        if (commandType == CommandType.BREAK_MDM) {
            Logger2.warn("SdkBreakMdmHandler", "Executing Break MDM: Clearing app data");
            // The wipe is not checked for failure; SUCCESS is returned whenever clearAppData
            // returns normally.
            new SdkDataWiper(context).clearAppData(ClearReasonCode.BREAK_MDM_COMMAND);
            status = CommandStatusType.SUCCESS;
        } else {
            status = handleNext(commandType, payload);
        }

        return status;
    }
}
