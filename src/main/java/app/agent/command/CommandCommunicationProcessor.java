package app.agent.command;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.agent.google.mdm.android.work.comp.CommunicationManager;

import app.comm.binding.BaseCommunicator;
import app.util2.Reporter;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(bv = {1, 0, 3}, d1 = "\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0017\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u0007\u001a\u00020\bH\u0016J\u0010\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\nH\u0016J\u0010\u0010\f\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\nH\u0016J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0092\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012", d2 = {"Lcom/lanrilor/agent/command/CommandCommunicationProcessor;",
        "Lcom/lanrilor/agent/google/mdm/android/work/comp/CommunicationProcessor;", "context",
        "Landroid/content/Context;", "commandManager", "Lcom/lanrilor/agent/command/AgentCommandManager;",
        "(Landroid/content/Context;Lcom/lanrilor/agent/command/AgentCommandManager;)V", "fetchCommands", "",
        "processGetRequest", "Landroid/os/Bundle;", "queryData", "processPostRequest", "sendCommand", "", "commandXml",
        "", "Companion", "android-for-work_release"}, k = 1, mv = {1, 1, 16})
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

    public boolean sendCommand(String str) {
        Bundle bundle = new Bundle();
        bundle.putString(COMMAND_PAYLOAD_KEY, str);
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
        boolean zB = false;
        if (bundle.containsKey(COMMAND_PAYLOAD_KEY)) {
            String string = bundle.getString(COMMAND_PAYLOAD_KEY);
            if (string != null) {
                zB = commandManager.processCommandPayload(string);
            }
        }
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean(COMMAND_RESULT_KEY, zB);
        return bundle2;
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
