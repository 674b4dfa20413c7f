package com.lanrilor.core.compliance.policymodel

import app.compliance.ComplianceTask
import com.squareup.moshi.JsonClass
import compliance.task.AppInactivityComplianceTask
import compliance.task.AppVersionComplianceTask
import compliance.task.OSVersionComplianceTask
import compliance.task.SecurityPatchComplianceTask

/**
 * rule_type is matched exactly, case included. An unknown type gives a null task, not an error,
 * and rule_values may be null.
 */
@JsonClass(generateAdapter = true)
data class Rule(
    val rule_uuid: String,
    val rule_type: String,
    val operator_type: Operators,
    val rule_values: List<RuleValue>?
) {
    /**
     * The task that checks this rule, made on each read; null for a rule type that this version
     * does not check.
     */
    val complianceTask: ComplianceTask?
        get() = when (rule_type) {
            "ApplicationVersion" -> AppVersionComplianceTask.companion.fromRule(this)
            "OsVersion" -> OSVersionComplianceTask.Companion().create(this)
            "SecurityPatch" -> SecurityPatchComplianceTask.fromRule(this)
            "ApplicationInactivity" -> AppInactivityComplianceTask.companion.fromRule(this)
            else -> null
        }
}
