package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * Field names match the JSON keys, hence the snake case.
 */
@JsonClass(generateAdapter = true)
data class Action(val action_uuid: String, val action_type: ActionType)
