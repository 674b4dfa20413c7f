/*
 * Callback run by MigrationSampleNotifier.notifyCallback after each successful sample upload.
 */
package app.valvazo;

public interface MigrationCallback {
    void onSampleReady();
}
