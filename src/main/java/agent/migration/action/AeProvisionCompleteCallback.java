/*
 * Receives the boolean provisioning outcome; AeProvision implements it to finish its reset and
 * reporting.
 */
package agent.migration.action;

public interface AeProvisionCompleteCallback {
    public void onProvisioningComplete(boolean result);
}
