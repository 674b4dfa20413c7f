package ae.valnotra;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

import app.util2.Logger2;
import sdk.command.handler.CommandHandler;

/**
 * The console's command to move a device-admin enrollment to Android Enterprise (DA to PO): it
 * starts AeMigrationManager's queue of actions; any other command goes on down the chain.
 */
public class MigrationCommandHandler extends CommandHandler {

    public MigrationCommandHandler(CommandHandler next) {
        super(next);
    }

    @Override
    public CommandStatusType handle(CommandType commandType, String payload) {
        // Only DA_TO_PO_MIGRATION is handled here; every other command is passed to the next
        // handler with its payload unchanged.
        if (commandType != CommandType.DA_TO_PO_MIGRATION) {
            return handleNext(commandType, payload);
        }
        Logger2.info("MigrationCommandHandler", "starting the Android Enterprise migration");
        AeMigrationManager.getInstance().startMigration(0);
        // SUCCESS is returned whatever startMigration does, unless it throws.
        return CommandStatusType.SUCCESS;
    }
}
