/*
 * Sends agent health events to analytics, but only while the device is in one of two migration
 * flows. handleEvent starts a coroutine that checks a feature flag and picks the flow type. It
 * then builds a tracker for the event type and composes an event name, and processEvent asks the
 * tracker's flow flags whether to send. flowType is a mutable field written by each handleEvent
 * coroutine and read by every later step, including sendAnalyticsEvent, so overlapping calls on
 * one instance share it.
 */
package com.lanrilor.agent.analytics

import android.os.Build
import androidx.annotation.VisibleForTesting
import com.lanrilor.afw.lib.AfwApp
import app.config.ConfigurationManager
import app.util.AfwUtils
import app.analytics.AgentAnalyticsManager
import app.analytics.AnalyticsEvent2
import app.core.agent.utility.DispatcherProvider
import app.util.DefaultSchedulerProvider
import com.lanrilor.core.LanriLorDevice
import app.util2.Logger2.verbose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

class HealthReporter(
    val eventType: HealthEventType,
    val context: AfwApp,
    val configMgr: ConfigurationManager
) {

    /**
     * Starts as INVALID and is overwritten at the start of each handled event.
     */
    private var flowType: FlowType = FlowType.INVALID
    private val analyticsManager = AgentAnalyticsManager.getInstance(context)
    private val dispatcherProvider: DispatcherProvider = DefaultSchedulerProvider()

    /**
     * The order of the when branches matters: a device meeting both conditions gets
     * EWP_UPGRADE_FLOW, because that branch is checked first.
     */
    private fun provideFlowType(): FlowType {
        fun isCopeOS11Migration(): Boolean {
            // All five checks must pass. The manufacturer test lowercases with Locale.ROOT, so
            // "SAMSUNG" also matches. Only BEACON_RESULT events can ever yield EWP_UPGRADE_FLOW.
            return context.isFeatureEnabled("enableSamsungCopeOS11Support") &&
                configMgr.getBooleanPref("Cope15MigrationComplete", false) &&
                AfwUtils.isEwpEnrollmentMode() &&
                Build.MANUFACTURER.lowercase(Locale.ROOT).contains("samsung") &&
                eventType == HealthEventType.BEACON_RESULT
        }

        return when {
            isCopeOS11Migration() -> {
                FlowType.EWP_UPGRADE_FLOW
            }
            AfwUtils.isCope15MigrationDone() && AfwUtils.isWorkProfileOwner() -> {
                FlowType.COPE_MIGRATION_FLOW
            }
            else -> {
                FlowType.INVALID
            }
        }
    }

    fun handleEvent(isSuccessEvent: Boolean, eventInfo: String) {

        // A fresh scope is created on each call and not kept, so handleEvent returns at once and
        // callers cannot await or cancel the work.
        CoroutineScope(dispatcherProvider.computeScheduler).launch {
            if (!context.isFeatureEnabled("cope_migration_feature_flag")) return@launch

            flowType = provideFlowType()
            // INVALID means the device is in neither flow, so nothing is recorded or sent.
            if (flowType == FlowType.INVALID) return@launch

            val tracker = tracker(eventType)
            val eventName = provideEventName(isSuccessEvent, tracker, eventInfo)

            processEvent(tracker, eventName, eventInfo, isSuccessEvent)
        }
    }

    @VisibleForTesting
    fun tracker(eventType: HealthEventType): HealthEventTracker {
        // Beacon events must get BeaconHealthEventTracker because provideEventName casts to it.
        // The key is built from the feature prefix and the enum name, for example
        // "HealthReporter.BEACON_RESULT".
        return if (eventType == HealthEventType.BEACON_RESULT) {
            BeaconHealthEventTracker("${AGENT_HEALTH_FEATURE}.${eventType.name}", configMgr)
        } else {
            HealthEventTracker("${AGENT_HEALTH_FEATURE}.${eventType.name}", configMgr)
        }
    }

    private fun processEvent(tracker: HealthEventTracker, eventName: String, eventInfo: String, isSuccessEvent: Boolean) {
        verbose(TAG, "Processing Event: $eventName")

        // Nothing more to report once the event is marked as sent for this flow
        if (tracker.hasFlowFlag(flowType)) return

        // A success is sent without consulting shouldReport and is recorded with recordFlow. A
        // failure is sent only when shouldReport allows it and is marked with markFlow instead.
        if (isSuccessEvent) {
            verbose(TAG, "Is a success event. Marking event $eventName as sent by ${flowType.name}")
            tracker.recordFlow(flowType)
            sendAnalyticsEvent(eventName, eventInfo)
        } else if (tracker.shouldReport(flowType)) {
            verbose(TAG, "Sending analytics for $eventName as part of ${flowType.name}")
            tracker.markFlow(flowType)
            sendAnalyticsEvent(eventName, eventInfo)
        }
    }

    private fun sendAnalyticsEvent(eventName: String, eventInfo: String) {
        // Attaches the flow type, server URL, group code and device id to every event. The
        // event_info property is added only when eventInfo is non-empty.
        AnalyticsEvent2.Builder(eventName, 0)
            .addProperty("${AGENT_HEALTH_FEATURE}_flow_type", flowType.name)
            .addProperty("${AGENT_HEALTH_FEATURE}_UEM", configMgr.pendingToken.serverUrl)
            .addProperty("${AGENT_HEALTH_FEATURE}_OG", configMgr.getBeaconCustomerGroupCode())
            .addProperty("${AGENT_HEALTH_FEATURE}_UUID", LanriLorDevice.getAwDeviceUid(context))
            .apply { if (!eventInfo.isNullOrEmpty()) addProperty("${AGENT_HEALTH_FEATURE}_event_info", eventInfo) }
            .build()
            .also { analyticsManager.reportEvent2(it) }
    }

    private fun provideEventName(isSuccessEvent: Boolean, tracker: HealthEventTracker, eventInfo: String): String {
        return when (eventType) {
            HealthEventType.BEACON_RESULT -> {
                // For example, with COPE_MIGRATION_FLOW and no earlier failure flag, the name ends
                // in "success_COPE_MIGRATION_FLOW_IMMEDIATE".
                if (isSuccessEvent) {
                    // A success after an already reported failure counts as a recovery
                    val successRecoveryString = if (!(tracker as BeaconHealthEventTracker).getFailureSentFlag(flowType)) "IMMEDIATE" else "RECOVERY"
                    "com.lanrilor.androidagent.healthreport.beacon.success_${flowType.name}_$successRecoveryString"
                } else {
                    "com.lanrilor.androidagent.healthreport.beacon.fail_${flowType.name}_$eventInfo"
                }
            }

            // Failure names append eventInfo unchanged, so each distinct info string produces a
            // distinct event name.
            HealthEventType.CHECK_FOR_COMMAND_RESULT -> {
                if (isSuccessEvent) {
                    "com.lanrilor.androidagent.healthreport.check_for_commands.success_${flowType.name}"
                } else {
                    "com.lanrilor.androidagent.healthreport.check_for_commands.fail_${flowType.name}_$eventInfo"
                }
            }

            // Unlike the beacon and command failures, aggregation failure names leave eventInfo
            // out of the name; it still goes out as a property.
            HealthEventType.AGGREGATION_RESULT -> {
                if (isSuccessEvent) {
                    "com.lanrilor.androidagent.healthreport.aggregation.success_${flowType.name}"
                } else {
                    "com.lanrilor.androidagent.healthreport.aggregation.fail_${flowType.name}"
                }
            }

            // This type and the three below ignore isSuccessEvent and eventInfo when building the
            // name, so success and failure share one name per flow.
            HealthEventType.FCM_PROCESSING -> {
                "com.lanrilor.androidagent.healthreport.fcm_processing.event_${flowType.name}"
            }

            HealthEventType.SCHEDULING_OF_TASKS -> {
                "com.lanrilor.androidagent.healthreport.scheduling.event_${flowType.name}"
            }

            HealthEventType.AWCM_PROCESSING -> {
                "com.lanrilor.androidagent.healthreport.awcm_processing.event_${flowType.name}"
            }

            HealthEventType.CHECK_FOR_COMMAND_TASK_START -> {
                "com.lanrilor.androidagent.healthreport.check_for_command_task.event_${flowType.name}"
            }

            HealthEventType.GENERIC_SAMPLE_TASK_START -> {
                "com.lanrilor.androidagent.healthreport.sample_task.event_${flowType.name}"
            }
        }
    }

    /**
     * INVALID acts as the "do not report" result of provideFlowType.
     */
    enum class FlowType {
        INVALID,
        COPE_MIGRATION_FLOW,
        EWP_UPGRADE_FLOW,
    }

    enum class HealthEventType {
        BEACON_RESULT,
        CHECK_FOR_COMMAND_RESULT,
        AGGREGATION_RESULT,
        SCHEDULING_OF_TASKS,
        CHECK_FOR_COMMAND_TASK_START,
        GENERIC_SAMPLE_TASK_START,
        FCM_PROCESSING,
        AWCM_PROCESSING,
    }

    companion object {
        private const val TAG = "HealthReporter"
        /**
         * This has the same value as TAG. It prefixes both the tracker keys and every analytics
         * property name.
         */
        private const val AGENT_HEALTH_FEATURE = "HealthReporter"
    }
}
