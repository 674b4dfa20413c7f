package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * Every action in the set is reported as taken when the policy is non-compliant.
 */
@JsonClass(generateAdapter = true)
data class ActionSet(val action_set_uuid: String, val actions: List<Action>)
