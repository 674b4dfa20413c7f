/*
 * Implements ComplianceAppDelegate with WorkManager. schedule enqueues one
 * InactiveComplianceWorker run after the given delay under the unique name
 * "InactiveComplianceWork", and cancel cancels work under that same name. Because both use one
 * name and schedule uses REPLACE, a new schedule replaces any pending run.
 */
package app.compliance;

import android.content.Context;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.lanrilor.core.compliance.InactiveComplianceWorker;

import java.util.concurrent.TimeUnit;

public final class InactiveComplianceDelegate implements ComplianceAppDelegate {

    public final Context context;

    public InactiveComplianceDelegate(Context context) {
        this.context = context;
    }

    /**
     * Cancels the next scheduled compliance check.
     */
    @Override
    public void cancel() {
        WorkManager.getInstance(this.context).cancelUniqueWork("InactiveComplianceWork");
    }

    @Override
    public void schedule(long timeout, TimeUnit timeoutUnit) {
        // A timeout of zero or less throws IllegalArgumentException before anything is enqueued.
        if (((timeout > (long)0) ? 1 : 0) == 0) {
            throw new IllegalArgumentException("Failed requirement.");
        } else {
            WorkRequest request = (new androidx.work.OneTimeWorkRequest.Builder(InactiveComplianceWorker.class)).setInitialDelay(timeout, timeoutUnit).build();
            OneTimeWorkRequest workRequest = (OneTimeWorkRequest)request;
            WorkManager.getInstance(this.context).enqueueUniqueWork("InactiveComplianceWork", ExistingWorkPolicy.REPLACE, workRequest);
        }
    }
}
