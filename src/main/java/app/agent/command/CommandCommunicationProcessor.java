/*
 * Passes command traffic over the Bundle request channel that BaseCommunicator provides.
 * sendCommand posts a payload under "CommandPayload" and reads a boolean "Result" from the reply.
 * processPostRequest is the receiving side: it hands the payload to the CommandManager and replies
 * with that boolean. fetchCommands sends an empty GET, and on the receiving side processGetRequest
 * asks the CommandManager to handle a fetch. Channel failures are logged and end as false or are
 * ignored.
 */
package app.agent.command;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.comm.binding.BaseCommunicator;
import app.core.agent.command.CommandManager;
import app.util2.Reporter;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CommandCommunicationProcessor extends BaseCommunicator {
    private static final String TAG = "CommandCommunicationProcessor";
    private static final String COMMAND_RESULT_KEY = "Result";
    private static final String COMMAND_PAYLOAD_KEY = "CommandPayload";

    public final CommandManager commandManager;

    static {
        new Companion(null);
    }

    public CommandCommunicationProcessor(Context context, CommandManager commandManager) {
        super(context, "com.lanrilor.agent.command.CommandCommunicationProcessor");
        this.commandManager = commandManager;
    }

    /**
     * Returns false when the post throws ServiceException, when the reply is null, or when the
     * reply has no Result key; otherwise it returns the Result value.
     */
    public boolean sendCommand(String payload) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMAND_PAYLOAD_KEY, payload);
        try {
            Bundle bundleSendUpdate = post(bundle);
            if (bundleSendUpdate != null && bundleSendUpdate.containsKey(COMMAND_RESULT_KEY)) {
                return bundleSendUpdate.getBoolean(COMMAND_RESULT_KEY);
            }
        } catch (CommunicationManager.ServiceException e) {
            Reporter.error(TAG, "Error while forwarding commands in COPE mode", e);
        }
        return false;
    }

    @Override
    public Bundle processGetRequest(Bundle bundle) {
        Reporter.info(TAG, "Processing fetch request");
        commandManager.processFetchRequest();
        return new Bundle();
    }

    @Override
    public Bundle processPostRequest(Bundle bundle) {
        Reporter.info(TAG, "Processing post request");
        boolean processed = false;
        // A missing or null payload is answered with Result false instead of failing, so the
        // sender always gets the key back.
        if (bundle.containsKey(COMMAND_PAYLOAD_KEY)) {
            String payload = bundle.getString(COMMAND_PAYLOAD_KEY);
            if (payload != null) {
                processed = commandManager.processCommandPayload(payload);
            }
        }
        Bundle result = new Bundle();
        result.putBoolean(COMMAND_RESULT_KEY, processed);
        return result;
    }

    public void fetchCommands() {
        try {
            get(new Bundle());
        } catch (CommunicationManager.ServiceException e) {
            Reporter.error(TAG, "Error while fetching commands in COPE mode", e);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
