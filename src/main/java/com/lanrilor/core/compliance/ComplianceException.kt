package com.lanrilor.core.compliance

/**
 * Thrown when a compliance payload or rule cannot be evaluated. Unchecked, as the compliance tasks
 * let it reach the executor, which reports the rule as not evaluated.
 */
class ComplianceException(message: String) : RuntimeException(message)
