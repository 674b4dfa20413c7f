/*
 * Default factory that builds a plain CommandRecord from exactly the given type, target and
 * response.
 */
package app.command.sync;

import com.lanrilor.bizlib.command.CommandType;

public class DefaultCommandDefinitionFactory implements CommandDefinitionFactory {
    public CommandRecord create(CommandType type, int target, String response) {
        return new CommandRecord(type, target, response);
    }
}
