package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonClass

/**
 * One list holds both current and held-over samples, so a single report sends them all.
 */
@JsonClass(generateAdapter = true)
data class ReportSamples(val sdk_samples: List<ApplicationStatus>)
