/*
 * Clears local state as a chain step: it deletes the database, shuts down the task scheduler and
 * clears all preferences, then continues to the next handler.
 */
package d.a.activation.stage.handler;

import app.db.LanriLorDbAdapter;
import app.scheduler.TaskScheduler;
import app.config.ConfigurationManager;
import app.util2.Logger2;
import d.a.activation.ActivationFlow;
import d.a.activation.stage.StageHandler;
import d.a.activation.stage.StageResult;

public class ClearDataHandler extends StageHandler {
    public static String TAG = "ClearDataHandler";
    public ClearDataHandler(StageHandler next) {
        super(next);
    }

    @Override
    public StageResult handle(ActivationFlow flow) {
        LanriLorDbAdapter.getInstance().deleteDatabase();
        Logger2.info(TAG, "afw db deleted ");

        TaskScheduler.getInstance().shutdown();
        ConfigurationManager.getInstance().clearAllPreferences();
        Logger2.info(TAG, "afw Preference cleared ");

        // No failure result is built here; any exception from the calls above propagates out of
        // handle.
        return proceed(flow);
    }
}
