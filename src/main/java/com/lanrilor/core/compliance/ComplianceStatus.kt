package com.lanrilor.core.compliance

/**
 * Outcome of a compliance check. [value] is a bit flag, so the statuses of several rules can be
 * merged with `or` and tested with `and`; [status] is the text shown on the results screen.
 */
enum class ComplianceStatus(val status: String, val value: Int) {
    /**
     * Each value is its own power of two. A new status would need the next one, 8.
     */
    COMPLIANT("Compliant", 1),
    NON_COMPLIANT("Non-Compliant", 2),
    UNKNOWN("Unknown", 4)
}
