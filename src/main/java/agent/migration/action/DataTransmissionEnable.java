package agent.migration.action;

import app.config.ConfigurationManager;
import d.a.c.tracking.TrackingHelper;
import app.util2.Logger2;

import kotlin.jvm.internal.Intrinsics;

/**
 * This class is responsible for enabling data transmission.
 */
public class DataTransmissionEnable implements MigrationAction {

    public final ConfigurationManager configurationManager;
    public final int deferrer;

    /** @param configurationManager : {@link ConfigurationManager}
     */
    public DataTransmissionEnable(ConfigurationManager configurationManager, int deferrer) {
        Intrinsics.checkParameterIsNotNull(configurationManager, "configurationManager");
        this.configurationManager = configurationManager;
        this.deferrer = deferrer;
    }

    /** Without the COPE migration flag the deferrer is 1, as for DataTransmissionDisable. */
    public DataTransmissionEnable(ConfigurationManager configurationManager) {
        this(configurationManager, 1);
    }

    /** {@inheritDoc} */
    @Override
    public void process() {

        Logger2.info("DataTransmissionEnable", "Processing " + getActionDescription() + " action", null, 4, null);

        // Undoes the disable step's configuration for the same deferrer and restarts the task
        // scheduler that the disable step stopped. No listener is notified.
        TrackingHelper.INSTANCE.resumeWork(this.getDeferrer(), this.getConfigurationManager(), true);

        Logger2.info("DataTransmissionEnable", "AE Migration Action: DATA TRANSMISSION ENABLE" +
                " complete.", null, 4, null);
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 6;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Data Transmission Enable";
    }

    /**
     * Getter to return the deferrer used
     * @return deferrer
     */
    public int getDeferrer() {
        // Exposed so the revoke call uses the same deferrer value that was passed in at
        // construction.
        return this.deferrer;
    }

    /**
     * Getter to return Config Manager
     * @return {@link ConfigurationManager}
     */
    public ConfigurationManager getConfigurationManager() {
        return this.configurationManager;
    }
}
