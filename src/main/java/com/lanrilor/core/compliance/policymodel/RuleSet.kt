package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * rule_set_type says how the rules' results combine into the policy's status.
 */
@JsonClass(generateAdapter = true)
data class RuleSet(val rules: List<Rule>, val rule_set_type: Combination)
