package app.command.priority;

import app.agent.command.PolicyCommand;

/**
 * Define a priority rule for the commands.
 */
public interface PriorityRule {

    boolean matches(PolicyCommand command);

    void apply(PolicyCommand command);
}
