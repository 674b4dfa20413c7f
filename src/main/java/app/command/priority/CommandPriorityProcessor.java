/*
 * Runs each policy command through an ordered list of priority rules and applies every rule whose
 * matches returns true, so several rules can change the same command.
 */
package app.command.priority;

import androidx.annotation.NonNull;

import app.agent.command.PolicyCommand;
import app.util2.Logger2;

/**
 * Handles priority of the commands.
 */
public class CommandPriorityProcessor {

    private static final String TAG = "CommandPriorityProcessor";

    public final PriorityRule[] rules;

    public CommandPriorityProcessor(PriorityRule[] rules) {
        this.rules = rules;
    }

    /**
     * Both default rules keep state between calls, so pairing an install with a remove works only
     * when one processor instance sees both commands.
     */
    public CommandPriorityProcessor() {
        this(new PriorityRule[]{
                new LauncherProfilePriorityRule(),
                new InstallRemoveProfilePriorityRule()
        });
    }

    public void process(@NonNull PolicyCommand command) {
        Logger2.i(TAG, "process " + command.type);

        for (PriorityRule rule : rules) {
            if (rule.matches(command)) {
                Logger2.i(TAG, "processing priority rule " + command.type);
                rule.apply(command);
            }
        }
    }

}
