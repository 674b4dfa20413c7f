package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * A named value of a rule, kept as text whatever it stands for.
 */
@JsonClass(generateAdapter = true)
data class RuleValue(val name: String, val value: String)
