/*
 * Command send thread for the SDK: it builds its channel from SecureChannelSettings and its
 * message from an SdkCommandMessage carrying the requestor id, and it persists each fetched
 * command as an encrypted JSON list in the SDK's default SharedPreferences. Most overrides only
 * wrap the base behaviour in synchronized, so on one instance these steps take its monitor as well
 * as the static lock in run; calls from fetchCommands into other synchronized methods re-enter
 * that monitor. For failures it adds a log line for 403 and, for 412, clears the secure channel
 * and checks whether it can be configured again.
 */
package app.command.sync;

import agent.client.secure.ClientCrypto;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.bizlib.command.SdkCommandMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import app.util2.SecureChannelSettings;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

public class SdkCommandSendThread extends CommandSendThread {

    /**
     * The processor, factory and requestor id come from settings; the channel config is built from
     * the context.
     */
    public SdkCommandSendThread(Context context, CommandSyncContext settings) {
        super(
                context,
                new SecureChannelSettings().getSecureChannelConfig(context),
                settings.getCommandProcessor(),
                settings.getCommandDefinitionFactory(),
                new SdkCommandMessage(context, settings.getRequestorId()));
    }

    /**
     * Preferences key holding the encrypted JSON list of every persisted command.
     */
    private static final String COMMAND_KEY = "pending_commands_key";

    @Override
    public synchronized List<CommandRecord> fetchCommands() throws SAXException, MalformedURLException {
        return super.fetchCommands();
    }

    @Override
    public synchronized void logFailureResponse(int responseCode) {
        super.logFailureResponse(responseCode);

        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            Logger2.info("handleFailure: 403");
            Logger2.verbose("Received 403 response from server. Displaying the toast message to check the date/time settings.");

        } else if (responseCode == 412) {

            SecureChannelSettings sdkChannelSetting = new SecureChannelSettings();
            sdkChannelSetting.clearSecureChannel();
            if (!sdkChannelSetting.getSecureChannelConfig(context).isConfigured()) {
                Logger2.error("Error setting up secure channel");
            }
        }
    }

    @Override
    public synchronized void logStateChange(CommandType commandType) {
        super.logStateChange(commandType);
    }

    @Override
    public synchronized void persistCommand(CommandRecord commandRecord) {
        if (commandRecord == null) {
            Logger2.info("SdkCommandSendThread", "command is null");
            return;
        }
        SharedPreferences prefs = SdkContextHolder.getContext().getDefaultStorage();
        String storedCommand = prefs.getString(COMMAND_KEY, "");
        // The stored value is encrypted, so it is decrypted before parsing; an empty stored string
        // means nothing has been saved yet.
        String jsonCommand = TextUtils.isEmpty(storedCommand) ? "" : new String(ClientCrypto.getClientInstance().decryptBytes(storedCommand));
        Logger2.info("SdkCommandSendThread", "persistCommand --- jsonCommand length " + jsonCommand.length());
        List<CommandRecord> applicationList;
        Gson parser = new Gson();
        if (TextUtils.isEmpty(jsonCommand)) {
            applicationList = new ArrayList<CommandRecord>(1);
        } else {
            // Gson needs the TypeToken to rebuild a List of CommandRecord rather than a list of
            // plain maps.
            applicationList =
                    parser.fromJson(jsonCommand, new TypeToken<List<CommandRecord>>() {
                    }.getType());
        }

        // contains uses CommandRecord.equals, so a second command with the same type and response
        // is not stored twice, even with a different target.
        if (!applicationList.contains(commandRecord)) {
            Logger2.info("SdkCommandSendThread", "persistCommand --- adding command " + commandRecord.type);
            applicationList.add(commandRecord);
            // The whole list is serialized, encrypted and written back under the same key; apply
            // saves in the background, so the call returns before the write reaches disk.
            prefs.edit().putString(COMMAND_KEY, ClientCrypto.getClientInstance().encryptBytes(parser.toJson(applicationList).getBytes())).apply();
        }

    }


    @Override
    public synchronized void processCommands(List<CommandRecord> unprocessedCommands) throws SAXException {
        super.processCommands(unprocessedCommands);
    }

    @Override
    public synchronized void logSyncState(boolean syncInProgress) {
        super.logSyncState(syncInProgress);
    }

    @Override
    public synchronized void onCommandsApplied() {
        super.onCommandsApplied();
    }
}
