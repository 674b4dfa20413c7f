/*
 * Supplies the non-null parts a command sync needs: a requestor id, a command processor, a record
 * factory and a send thread.
 */
package app.command.sync;

import androidx.annotation.NonNull;

import sdk.command.handler.CommandDelegate;

public interface CommandSyncContext {

    @NonNull
    String getRequestorId();

    @NonNull
    CommandDelegate getCommandProcessor();

    @NonNull
    CommandDefinitionFactory getCommandDefinitionFactory();

    @NonNull
    CommandSendThread getCommandSendThread();
}
