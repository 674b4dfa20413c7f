package com.lanrilor.agent.analytics

import app.config.ConfigurationManager

/**
 * The beacon's tracker: it also tells whether a failure was sent in the flow, so that a later
 * success is reported as a recovery.
 */
class BeaconHealthEventTracker(key: String, configMgr: ConfigurationManager) :
    HealthEventTracker(key, configMgr) {

    /**
     * Reads the flag that markFlow sets; true means a failure was already sent in the flow.
     */
    fun getFailureSentFlag(flowType: HealthReporter.FlowType): Boolean =
        configMgr.getBooleanPref(failureKey(flowType), false)
}
