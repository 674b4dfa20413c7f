/*
 * Polls the command server for pending commands and dispatches them to a CommandDelegate in
 * priority order. run takes a class-wide lock, then fetchCommands sends the same CommandMessage
 * repeatedly over a SecureMessage until the server returns an empty or null response or a non-200
 * code, and processCommands sorts the collected records and hands each to the processor. A 401
 * response, when the enrollment check reports the device as not enrolled, sends BREAK_MDM through
 * the same processor at once. Subclasses hook in through persistCommand, onCommandProcessed,
 * onNoCommands and onCommandsApplied; persistCommand must be overridden because the base version
 * throws.
 */
package app.command.sync;

import android.content.Context;

import com.lanrilor.bizlib.command.CommandMessage;
import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;
import com.lanrilor.net.BaseMessage;
import com.lanrilor.net.securechannel.SecureMessage;

import app.securechannel.ChannelSettings;
import app.sdk.settings.EnrollmentStatusUtil;
import app.util2.Logger2;
import d.a.i.net.ServerAddress;
import sdk.command.handler.CommandDelegate;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.xml.sax.SAXException;

public class CommandSendThread implements Runnable {

    public final Context context;
    public final ChannelSettings connection;
    public final CommandDefinitionFactory definitionFactory;
    /**
     * Static, so run calls on different instances execute one after another rather than
     * overlapping.
     */
    public static final Lock commandLock = new ReentrantLock();
    public final CommandDelegate processor;
    public final CommandMessage message;

    public class SendOrderComparator implements Comparator<CommandRecord> {

        /**
         * Sorts ascending by the natural order of CommandPriority; Collections.sort is stable, so
         * equal priorities keep their arrival order.
         */
        public int compare(CommandRecord first, CommandRecord second) {
            return first.getPriority().compareTo(second.getPriority());
        }
    }


    /**
     * Constructor for CommandSendThread that uses the given CommandMessage instance.
     */
    public CommandSendThread(Context context,
                             ChannelSettings connection,
                             CommandDelegate processor,
                             CommandDefinitionFactory definitionFactory,
                             CommandMessage message) {
        this.context = context;
        this.connection = connection;
        this.processor = processor;
        this.definitionFactory = definitionFactory;
        this.message = message;

    }

    /**
     * Constructor for CommandSendThread that creates a new CommandMessage instance.
     */
    public CommandSendThread(Context context,
                             ChannelSettings connection,
                             CommandDelegate processor,
                             CommandDefinitionFactory definitionFactory,
                             ServerAddress session) {
        this.context = context;
        this.connection = connection;
        this.processor = processor;
        this.definitionFactory = definitionFactory;
        // The new message starts in the IDLE state with an empty command id and the channel's URL.
        this.message = new CommandMessage(this.context, CommandStatusType.IDLE, "", connection.getUrl(), session);
    }


    public List<CommandRecord> fetchCommands() throws SAXException, MalformedURLException {
        Logger2.verbose("Checking for commands");
        // The first request reports IDLE with an empty id; later requests report the id and status
        // left by the previous round.
        CommandStatusType state = CommandStatusType.IDLE;
        String commandId = "";

        List<CommandRecord> commands = new ArrayList<>();

        // Keep checking commands from console until no more returned.
        while (true) {

            // Each round reuses one message object, so status, id and response are reset before
            // sending to avoid reading the previous round's reply.
            message.setStatus(state);
            message.setCommandId(commandId);
            message.clearResponse();
            if (sendMessage(message)) {
                String command = message.getResponse();
                // A successful send with no response body ends the loop, keeping what was
                // collected so far.
                if (command == null) {
                    Logger2.error("checkForCommands: null response; exit");
                    break;
                }
                int commandSize = command.length();
                if (commandSize > 0) {
                    logSyncState(true);
                    CommandMessageParser parser = new CommandMessageParser(command);
                    // A SAXException from malformed XML or a bad type value escapes this method,
                    // so run logs it and processCommands is never reached for this run.
                    parser.parse();
                    CommandRecord commandDefinition = definitionFactory.create(parser.type, parser.target, command);
                    Logger2.verbose("checkForCommands: Command received from console = " + commandDefinition.type);


                    // Only a command with a new id is collected and reported back as successful.
                    String newId = parser.commandId;
                    // Example: the first round has id "" and the server sends id "12", so the
                    // record is collected and SUCCESS is reported; if the next reply still carries
                    // id "12", it is not collected again, yet it is still logged and persisted.
                    if (!commandId.contentEquals(newId)) {
                        commands.add(commandDefinition);
                        state = CommandStatusType.SUCCESS;
                    }
                    logStateChange(commandDefinition.type);
                    // Called for every non-empty reply, repeats included; the base version throws,
                    // so only subclasses that override it get past the first command.
                    persistCommand(commandDefinition);

                    commandId = newId;
                }

                // An empty response means the server has nothing more to send.
                if (commandSize <= 0) {
                    break;
                }

            } else {
                break;
            }
        }
        // Reached only when the loop ends normally; an exception skips this log line.
        logSyncState(false);
        return commands;
    }

    public void logFailureResponse(int responseCode) {
        Logger2.warn("Command server returned failure. Check server logs. Response code: " + responseCode);
    }

    public void logStateChange(CommandType commandType) {
        Logger2.info("CommandSendThread : OG ChangeState " + commandType);
    }

    public void persistCommand(CommandRecord command) {
        // Not supported here; subclasses override it.
        throw null;
    }


    public void processCommands(List<CommandRecord> unprocessedCommands) throws SAXException {


        // With nothing to do, only onNoCommands fires; onCommandsApplied is reserved for runs that
        // handled at least one command.
        if (unprocessedCommands == null || unprocessedCommands.size() == 0) {
            onNoCommands();
            return;
        }

        // Sorts the caller's list in place, so its order changes for the caller too.
        Collections.sort(unprocessedCommands, new SendOrderComparator());

        for (CommandRecord command : unprocessedCommands) {
            // The hook runs before the processor handles the command, not after.
            onCommandProcessed(command);
            this.processor.handle(command.type, command.response);
        }
        // Both hooks run only after every command in the list has been handed to the processor.
        onNoCommands();
        onCommandsApplied();
    }


    public void logSyncState(boolean inProgress) {
        Logger2.info("CommandSendThread : sync in progress State " + inProgress);
    }

    public void onCommandsApplied() {

    }

    public void onCommandProcessed(CommandRecord command) {
    }

    public void onNoCommands() {
    }

    public boolean sendMessage(CommandMessage msg) throws MalformedURLException {

        BaseMessage baseMessage = new SecureMessage(connection, msg);
        baseMessage.send();

        boolean success;
        int responseCode = baseMessage.getResponseStatusCode();
        // Only 200 counts as success; any other code, including other 2xx codes, is a failure.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            success = true;
        } else {
            success = false;
        }

        // A 401 alone does not break enrollment; the enrollment check must also report the device
        // as not enrolled, and thanks to short-circuit evaluation it runs only on a 401.
        if (responseCode == HttpURLConnection.HTTP_UNAUTHORIZED && isEndpointInvalid(msg)) {
            breakMdm();
        }

        // The failure hook runs after the possible break, so a 401 both breaks and is logged.
        if (!success) {
            logFailureResponse(responseCode);
        }
        return success;
    }

    public boolean isEndpointInvalid(CommandMessage message) {
        Logger2.debug("SDKClearApp", "checking command endpoint 401 response with status end point");
        // Checks enrollment with the channel URL and the host from the message's server address;
        // true means the device is no longer enrolled.
        return !EnrollmentStatusUtil.isDeviceEnrolled(connection.getUrl(), message.getServerAddress().getHost(), context);
    }

    public void breakMdm() {
        Logger2.info("Received 401: performing Break MDM!!");
        // The processor receives BREAK_MDM with an empty response while fetchCommands is still
        // running, before any fetched commands are processed.
        processor.handle(CommandType.BREAK_MDM, "");
    }

    public void run() {
        try {
            // Every exception from fetching or processing is caught below, and the finally block
            // always releases the lock so later runs can proceed.
            commandLock.lock();

            List<CommandRecord> commands = fetchCommands();
            processCommands(commands);
        } catch (Exception e) {
            Logger2.error("An error occurred while checking for commands.", e);
        } finally {
            commandLock.unlock();
        }

    }


}
