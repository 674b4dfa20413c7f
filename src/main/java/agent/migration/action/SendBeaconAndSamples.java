/*
 * Sends a user agent request and then a generic sample through static utilities, in that order, as
 * migration step 18. The class holds no state and notifies no listener, so the outcome of either
 * send is not reported by this step.
 */
package agent.migration.action;

import app.util.SamplerUtility;
import app.util.Utils;
import app.util2.Logger2;

/**
 * This class is responsible for sending Beacon and Samples.
 */
public class SendBeaconAndSamples implements MigrationAction {

    /** {@inheritDoc} */
    @Override
    public void process() {

        Logger2.info("DOSendBeaconAndSamples", "Processing " + getActionDescription() + " action", null, 4, null);
        Utils.sendUserAgentRequest();
        Logger2.info("DOSendBeaconAndSamples", "DO Migration : Sending All Samples...", null, 4, null);
        SamplerUtility.sendGenericSample();
    }

    /** {@inheritDoc} */
    @Override
    public int getAction() {
        return 18;
    }

    /** {@inheritDoc} */
    @Override
    public String getActionDescription() {
        return "Send Beacon and Samples";
    }
}
