package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * Top-level object of the policies payload; the field name matches its JSON key.
 */
@JsonClass(generateAdapter = true)
data class CompliancePolicies(val policies: List<Policy>)
