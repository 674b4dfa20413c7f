package com.lanrilor.core.compliance.policymodel

import com.lanrilor.core.compliance.CompliancePolicyResult
import com.lanrilor.core.compliance.ComplianceStatus
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Reported status of one policy.
 */
@JsonClass(generateAdapter = true)
data class PolicyStatus(
    val compliance_status: ComplianceStatus,
    val policy_modified_on: Date,
    val policy_name: String,
    val policy_uuid: String,
    val action_sets: List<ActionSetTaken>,
    val reason_for_action: String? = null
) {
    companion object {
        /**
         * The policy's action sets count as taken only when it is non-compliant. They carry the
         * policy's modification time, so the same result of the same policy gives an equal status
         * and is not reported again.
         */
        @JvmStatic
        fun getPolicyStatusFromResult(result: CompliancePolicyResult): PolicyStatus {
            val policy = result.policy
            // Compliant and unknown results report no actions taken.
            val taken = if (result.status == ComplianceStatus.NON_COMPLIANT) {
                // Every action of every set is listed, with the policy's modification time as the
                // time it was taken.
                policy.action_sets.map { set ->
                    ActionSetTaken(set.action_set_uuid, policy.last_updated_on,
                        set.actions.map { ActionTaken(it.action_uuid, it.action_type) })
                }
            } else {
                emptyList()
            }
            // A blank reason becomes null, so an empty reason_for_action is never sent.
            return PolicyStatus(result.status, policy.last_updated_on, policy.name, policy.policy_uuid,
                taken, result.reason.ifBlank { null })
        }
    }
}
