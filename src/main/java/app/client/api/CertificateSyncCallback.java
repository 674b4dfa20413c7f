/*
 * Callbacks around one certificate sync: start, finish with success, and per-event sync or
 * removal.
 */
package app.client.api;

import app.events.model.Event;

public interface CertificateSyncCallback {
    void onSyncStarted();
    void onSyncFinished(boolean success);
    void onCertificateSynced(Event event);
    void onCertificateRemoved(Event event);
}
