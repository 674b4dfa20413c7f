package com.lanrilor.core.compliance.policymodel

/**
 * Whether a reported sample is the current evaluation or one kept on file until it could be sent.
 */
enum class SampleType {
    /**
     * CURRENT is the default in ApplicationStatus, so an unmarked sample counts as current.
     */
    CURRENT,
    HISTORY
}
