/*
 * Runs a delegated chain in the background and, only for a non-null failed result, reports a
 * WipeEvent with code -1 both as a synced event and as a removal. A null or successful result
 * sends no event, but onSyncStarted is called in every case.
 */
package d.a.activation.stage;

import app.client.api.CertificateSyncCallback;
import app.events.model.WipeEvent;

public class ErrorStage extends ForwardingStage {

    public CertificateSyncCallback manager;

    public ErrorStage(CertificateSyncCallback manager, DelegatingStage stage) {
        super(stage);
        this.manager = manager;
    }

    @Override
    public void onPostExecute(final StageResult result) {
        super.onPostExecute(result);
        if (result != null && !result.success) {
            final WipeEvent w = new WipeEvent(result.message, -1);
            manager.onCertificateSynced(w);
            manager.onCertificateRemoved(w);
        }

        manager.onSyncStarted();
    }
}
