/*
 * Schedules a single wakeup alarm about two seconds ahead, and the nested Receiver turns that
 * alarm's broadcast into a migration provisioning check on the enrollment orchestrator. The
 * constructor builds one broadcast PendingIntent aimed at Receiver with INTENT_ACTION. Each
 * scheduleMigrationCheck call hands that same intent to AlarmManager, so calling it again before
 * the alarm fires moves the pending alarm instead of adding a second one.
 */
package com.lanrilor.agent.delegate.afw.migration

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.format.DateUtils
import app.util2.Reporter
import com.lanrilor.agent.enrollment.afw.AfwEnrollmentOrchestrator

open class AeMigrationProvisioningCompletionChecker(private val context: Context)  {

    companion object {
        const val INTENT_ACTION = "com.lanrilor.agent.delegate.afw.migration.MIGRATION_PROVISION_CHECK"
    }

    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val checkerPendingIntent : PendingIntent

    init {
        val intent = Intent(context, Receiver::class.java)
        intent.action = INTENT_ACTION
        // Request code 101 with FLAG_UPDATE_CURRENT yields the same PendingIntent identity for
        // every instance, so alarms scheduled by different instances also replace each other.
        checkerPendingIntent = PendingIntent.getBroadcast(
            context,
            101,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    open fun scheduleMigrationCheck() {
        Reporter.verbose("AeMigrationProvisioningCompletionChecker", "Scheduling Migration Check")
        val delayMillis = (2 * DateUtils.SECOND_IN_MILLIS)
        // From KitKat on, plain set may be deferred or batched, so setExact keeps the two-second
        // delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, checkerPendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, checkerPendingIntent)
        }
    }

    class Receiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == INTENT_ACTION) {
                Reporter.verbose("AeMigrationProvisioningCompletionChecker", "Received migration check broadcast")
                AfwEnrollmentOrchestrator.getInstance().onMigrationProvisioningCheck()
            }
        }
    }
}
