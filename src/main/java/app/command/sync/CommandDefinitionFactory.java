/*
 * Factory contract that builds a CommandRecord from a command type, target number and raw
 * response.
 */
package app.command.sync;

import com.lanrilor.bizlib.command.CommandType;

public interface CommandDefinitionFactory {
    CommandRecord create(CommandType type, int target, String response);
}
