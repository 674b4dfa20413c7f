/*
 * Runs an enrollment chain as a background task and reports its outcome to the callback after it
 * finishes.
 */
package d.a.activation.stage;

import app.client.api.CertificateSyncCallback;
import app.events.model.ProvisioningEvent;
import d.a.activation.ActivationFlow;

public class ActivationStage extends RequestStage {

    public CertificateSyncCallback manager;
    public DelegatingStage stage;

    public ActivationStage(CertificateSyncCallback manager, DelegatingStage stage) {
        this.manager = manager;
        this.stage = stage;
    }

    @Override
    public StageResult execute(ActivationFlow flow)  {
        return stage.run(flow);
    }

    @Override
    public void onPostExecute(StageResult stageResult) {
        super.onPostExecute(stageResult);
        // With ActivationManager as the callback, this call first clears its in-progress flag so a
        // new activation can start. The hook then receives the result event, and onSyncStarted
        // drops the hook last.
        manager.onSyncFinished(false);
        // Example: a success maps to event code 0; a failure or a null result maps to -2, with an
        // empty message when there is no result.
        if (stageResult != null && stageResult.success) {
            manager.onCertificateSynced(new ProvisioningEvent(stageResult.message, 0));
        } else {
            manager.onCertificateSynced(
                    new ProvisioningEvent(
                            stageResult != null ? stageResult.message : "",
                            -2));
        }

        manager.onSyncStarted();
    }
}
