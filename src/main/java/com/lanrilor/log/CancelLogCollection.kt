package com.lanrilor.log

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.log.SdkLogManager

/**
 * Runs when a timed log collection's period is over, and closes the collection: the last file goes
 * to the request's handler.
 */
class CancelLogCollection(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        SdkLogManager.closeRequest(applicationContext)
        // Always success, so WorkManager never schedules a retry of this work.
        return Result.success()
    }
}
