package com.lanrilor.core.compliance

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Runs the stored compliance policies again when the check that InactiveComplianceDelegate
 * scheduled falls due, so that an app left unused is found inactive without being opened.
 */
class InactiveComplianceWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        AWComplianceHelper().executeCompliance()
        // Success is returned whatever the check finds, so WorkManager does not retry this run.
        return Result.success()
    }
}
