/*
 * Builds every CommandRecord as a PolicyCommand; getInstance reuses the last constructed factory,
 * and each constructor call replaces that shared instance.
 */
package app.agent.command;

import com.lanrilor.bizlib.command.CommandType;

import app.command.sync.CommandDefinitionFactory;
import app.command.sync.CommandRecord;

public class CommandFactory implements CommandDefinitionFactory {

  public static CommandFactory instance;

  public CommandFactory() {
    instance = this;
  }

  public static CommandFactory getInstance() {
    return instance == null ? new CommandFactory() : instance;
  }

  @Override public CommandRecord create(CommandType type, int target, String response) {
    return new PolicyCommand(type, target, response);
  }
}
