package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Policy(
    val policy_uuid: String,
    val last_updated_on: Date,
    val name: String,
    val rule_set: RuleSet,
    val action_sets: List<ActionSet>
) {
    /**
     * A policy whose actions this version does not know is not evaluated: its result would have
     * no action to take. The second value says why.
     */
    fun shouldEvaluatePolicy(): Pair<Boolean, String> =
        if (action_sets.any { set -> set.actions.any { it.action_type == ActionType.UNKNOWN } }) {
            // One unknown action in any set is enough to skip the whole policy.
            Pair(false, "$name has an action that is not supported")
        } else {
            // The reason is empty when the policy can be evaluated.
            Pair(true, "")
        }
}
