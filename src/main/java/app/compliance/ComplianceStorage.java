package app.compliance;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

/**
 * Read access to compliance settings held in SharedPreferences.
 */
public interface ComplianceStorage {
    SharedPreferences getPreferences();

    String decrypt(String encryptedPayload);

    String encrypt(String payload);

    /**
     * Must be called off the main thread.
     */
    @WorkerThread
    boolean sendReport(String payload);

    boolean isEnabled();
}
