/*
 * Holds the arguments of a queued beacon send and, when run, passes them unchanged to
 * BeaconCommunicationProcessor.sendBeacon. BeaconManager posts it to the AWService task queue.
 */
package app.beacon;

import app.beacon2.BeaconCommunicationProcessor;

public final class SubmitBeaconTask implements Runnable {
    public final BeaconCommunicationProcessor beaconCommunicationProcessor;
    public final String userAgentString;
    public final boolean forceIPRefresh;

    @Override
    public final void run() {
        this.beaconCommunicationProcessor.sendBeacon(this.userAgentString, this.forceIPRefresh);
    }

    public SubmitBeaconTask(BeaconCommunicationProcessor beaconCommunicationProcessor, String userAgentString, boolean forceIPRefresh) {
        super();
        this.beaconCommunicationProcessor = beaconCommunicationProcessor;
        this.userAgentString = userAgentString;
        this.forceIPRefresh = forceIPRefresh;
    }
}
