package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * action holds the type under the key name that the report uses.
 */
@JsonClass(generateAdapter = true)
data class ActionTaken(val action_uuid: String, val action: ActionType)
