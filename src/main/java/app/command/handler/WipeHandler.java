/*
 * Handles the enterprise-reset and break-MDM commands by starting a work profile wipe. A static
 * flag records that a wipe was sent so other code can query it. The wipe goes as an event to the
 * activation manager's listeners, or, when none are registered, straight to the device policy,
 * blocking until that request completes.
 */
package app.command.handler;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.devicepolicy.PolicyFactory;
import app.events.model.WipeEvent;
import app.util2.Logger2;
import d.a.activation.manager.ActivationManager;
import sdk.command.handler.CommandHandler;

import java.util.concurrent.ExecutionException;

/** class to handle wipe commands. */
public class WipeHandler extends CommandHandler
{
    private static final String TAG = "AfwWipeHandler";

    public static boolean sWipeSent;

    public WipeHandler(CommandHandler handler) {
        super(handler);
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String s) {
        if (commandType == CommandType.ENTERPRISE_RESET || commandType == CommandType.BREAK_MDM) {
            Logger2.v(TAG, "AfwWipeHandler executed with command type:" + commandType + " xml:" + s, new Throwable());

            // Set before dispatch, so the flag already reads true while listeners or the policy
            // act on the wipe.
            setWipeSent(true);
            WipeEvent wipeEvent = new WipeEvent("Wipe command sent by console", 0);
            Logger2.v(TAG, "Wipe event sent by console!");

            ActivationManager activationManager = ActivationManager.getInstance(AfwApp.getAppContext());
            if (activationManager.hasListeners()) {
                activationManager.postEvent(wipeEvent);
            } else {
                try {
                    // get() blocks the calling thread until the wipe future finishes. An
                    // interruption or failure is logged and rethrown as a RuntimeException, so
                    // handle returns no status in that case.
                    PolicyFactory.getPolicy(AfwApp.getAppContext()).requestWipe("command_driven").get();
                } catch (InterruptedException | ExecutionException e) {
                    Logger2.e(TAG, "failed to wipe Work Profile", e);
                    throw new RuntimeException("failed to wipe Work Profile");
                }
            }
            return CommandStatusType.SUCCESS;
        } else {
            return handleNext(commandType, s);
        }
    }

    public static boolean getWipeSent() {
        return sWipeSent;
    }

    @VisibleForTesting
    public static void setWipeSent(boolean wipeSent) {
        sWipeSent = wipeSent;
    }
}
