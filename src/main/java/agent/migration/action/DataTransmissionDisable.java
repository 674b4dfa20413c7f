package agent.migration.action;

import app.config.ConfigurationManager;
import d.a.c.tracking.TrackingHelper;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for disabling data transmission.
 */
public final class DataTransmissionDisable implements MigrationAction {

    public final MigrationActionListener listener;
    public final ConfigurationManager configurationManager;
    public final int deferrer;

    /**
     * @param listener Callback listener to get migration status.
     * @param configurationManager : {@link ConfigurationManager}
     */
    public DataTransmissionDisable(MigrationActionListener listener,
                                   ConfigurationManager configurationManager, int deferrer) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.listener = listener;
        this.configurationManager = configurationManager;
        this.deferrer = deferrer;
    }

    /**
     * Without the COPE migration flag the deferrer is 1, the one that resolveMigrationType gives
     * every type but COPE.
     */
    public DataTransmissionDisable(MigrationActionListener listener, ConfigurationManager configurationManager) {
        this(listener, configurationManager, 1);
    }

    /** {@inheritDoc} */
    @Override
    public void process() {

        // Applies the tracking configuration for this deferrer. Success is always reported, since
        // the call's outcome is not checked.
        TrackingHelper.INSTANCE.postponeWork(this.deferrer, this.configurationManager);

        Logger2.info("DataTransmissionDisable", "AE Migration Action: DATA TRANSMISSION DISABLE" +
                " complete.", null, 4, null);

        if (this.listener != null) {
            this.listener.onActionResult(getAction(), getActionDescription(), 0, "");
        }
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        // Action id 0 is paired with the enable action, id 6, which revokes the same
        // configuration.
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Data Transmission Disable";
    }
}
