package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * One compliance sample of the app: the statuses of its policies, or the error that kept them
 * from being evaluated.
 */
@JsonClass(generateAdapter = true)
data class ApplicationStatus(
    val policies: List<PolicyStatus>? = null,
    val error: String? = null,
    var compliance_sample_type: SampleType = SampleType.CURRENT
)
