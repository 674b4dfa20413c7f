package com.lanrilor.agent.analytics

import app.config.ConfigurationManager

/**
 * Remembers, per flow, what HealthReporter already sent for one event type (key): a success is
 * recorded for good, a failure is marked so that it is reported once.
 */
open class HealthEventTracker(val key: String, val configMgr: ConfigurationManager) {

    /** True once a success was sent in this flow. */
    fun hasFlowFlag(flowType: HealthReporter.FlowType): Boolean =
        configMgr.getBooleanPref(successKey(flowType), false)

    /**
     * Written true and never cleared here, so the success stays recorded.
     */
    fun recordFlow(flowType: HealthReporter.FlowType) {
        configMgr.saveBooleanPref(successKey(flowType), true)
    }

    /** A failure is reported only if none was sent in this flow yet. */
    fun shouldReport(flowType: HealthReporter.FlowType): Boolean =
        !configMgr.getBooleanPref(failureKey(flowType), false)

    /**
     * Sets the flag that shouldReport reads, so later failures in this flow are not reported.
     */
    fun markFlow(flowType: HealthReporter.FlowType) {
        configMgr.saveBooleanPref(failureKey(flowType), true)
    }

    /**
     * Key "beacon" and a flow named X give "beacon.X.success".
     */
    protected fun successKey(flowType: HealthReporter.FlowType) = "$key.${flowType.name}.success"

    protected fun failureKey(flowType: HealthReporter.FlowType) = "$key.${flowType.name}.failure"
}
