package app.compliance;

import android.content.SharedPreferences;

import androidx.annotation.WorkerThread;

/**
 * Read access to compliance settings held in SharedPreferences.
 */
public interface ComplianceStorage {
    SharedPreferences getPreferences();

    String getString(String str);

    String getStringOrDefault(String str);

    /**
     * Must be called off the main thread.
     */
    @WorkerThread
    boolean hasKey(String str);

    boolean isEnabled();
}
