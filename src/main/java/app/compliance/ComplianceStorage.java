package app.compliance;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

/**
 * Read access to compliance settings held in SharedPreferences.
 */
public interface ComplianceStorage {
    SharedPreferences getPreferences();

    String getString(String encryptedPayload);

    String getStringOrDefault(String payload);

    /**
     * Must be called off the main thread.
     */
    @WorkerThread
    boolean hasKey(String payload);

    boolean isEnabled();
}
