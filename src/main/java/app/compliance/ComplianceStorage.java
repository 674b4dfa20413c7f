package app.compliance;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

/**
 * What the compliance reporter needs from the SDK: the preferences that keep policy results, encryption
 * of the payloads stored there, and sending a report to the console.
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
