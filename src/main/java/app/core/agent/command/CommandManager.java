package app.core.agent.command;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.agent.scheduler.task.TaskType;
import com.lanrilor.bizlib.command.CommandStatusType;

import app.agent.command.CommandCommunicationController;
import app.agent.command.CommandCommunicationProcessor;
import app.agent.command.CommandProcessor;
import app.agent.command.PolicyCommand;
import app.command.sync.CommandMessageParser;
import app.command.sync.CommandRecord;
import app.config.ConfigurationManager;
import app.deferral.tracking.DeferralBase;
import app.scheduler.TaskScheduler;
import app.util.AfwUtils;
import app.util.CommandUtils;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * The agent's command state: commands wait while command work is deferred, fetched commands are
 * kept until they have run, and in the COPE 1.5 split the commands for the other instance
 * (target 2) are forwarded to it.
 */
public final class CommandManager extends DeferralBase {
    public static final String TAG = "CommandManager";
    public static final int OTHER_INSTANCE_TARGET = 2;
    public static CommandManager instance;
    public static final Companion Companion = new Companion();

    /**
     * A fixed count of 2 for every instance.
     */
    @Override
    public int getDeferralCount() {
        return 2;
    }

    /**
     * Commands are fetched only while command work is not deferred.
     */
    public boolean isReadyFor(ConfigurationManager configurationManager) {
        // The check runs on each call, so a deferral that ends lets the next call through.
        boolean deferred = isDeferred(configurationManager);
        if (deferred) {
            Logger2.info(TAG, "command processing is deferred");
        }
        return !deferred;
    }

    /**
     * True only when the feature flag is on and the COPE 1.5 migration is done; otherwise every
     * command stays with this instance.
     */
    public static boolean isCopeSplit() {
        return AfwApp.getAppContext().isFeatureEnabled("cope_migration_feature_flag") && AfwUtils.isCope15MigrationDone();
    }

    public CommandCommunicationProcessor getCommunicationProcessor() {
        return new CommandCommunicationProcessor(AfwApp.getAppContext(), this);
    }

    /**
     * Returns the commands that this instance runs; in the COPE split those for the other instance
     * are forwarded to it instead.
     */
    public List<CommandRecord> filterCommands(List<CommandRecord> commands) {
        // Returns the caller's own list, not a copy, when nothing is split.
        if (commands.isEmpty() || !isCopeSplit()) {
            return commands;
        }
        List<CommandRecord> local = new ArrayList<>();
        List<CommandRecord> forward = new ArrayList<>();
        // Order is kept in both lists. A target other than 2 stays local.
        for (CommandRecord command : commands) {
            (command.target == OTHER_INSTANCE_TARGET ? forward : local).add(command);
        }
        // Nothing is sent to the other instance when no command is for it.
        if (!forward.isEmpty()) {
            CommandCommunicationController.Companion.getInstance().forwardCommandsToOtherDPC(forward, getCommunicationProcessor());
        }
        return local;
    }

    /**
     * Ends a sync: in the COPE split the other instance is asked to fetch its own commands.
     */
    public void finishCycle() {
        // Outside the COPE split this does nothing.
        if (isCopeSplit()) {
            CommandCommunicationController.Companion.getInstance().fetchCommandsFromOtherDPC(getCommunicationProcessor());
        }
    }

    public void save(PolicyCommand command) {
        CommandUtils.saveCommand(AfwApp.getAppContext(), command);
    }

    public List<CommandRecord> getPendingCommands(int target) {
        return CommandUtils.readCommands(AfwApp.getAppContext(), target);
    }

    /**
     * The other instance asks this one to check for commands.
     */
    public void processFetchRequest() {
        // The check goes through the scheduler rather than running in this call.
        TaskScheduler.getInstance().runTask(TaskType.CheckForCommand);
    }

    /**
     * Runs a command that the other instance forwarded; true when it succeeded.
     */
    public boolean processCommandPayload(String payload) {
        CommandMessageParser parser = new CommandMessageParser(payload);
        try {
            parser.parse();
        } catch (SAXException | RuntimeException e) {
            Logger2.error(TAG, "unreadable forwarded command", e);
            return false;
        }
        // A payload that parses but names no command type is also a failure.
        if (parser.type == null) {
            return false;
        }
        return CommandProcessor.create().handle(parser.type, payload) == CommandStatusType.SUCCESS;
    }

    public static final class Companion {
        /**
         * Locked on the Companion, so two threads asking at once get one CommandManager.
         */
        public synchronized CommandManager getInstance() {
            if (instance == null) {
                instance = new CommandManager();
            }
            return instance;
        }
    }

    public static CommandManager getInstance() {
        return Companion.getInstance();
    }
}
