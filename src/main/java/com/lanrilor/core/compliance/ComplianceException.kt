package com.lanrilor.core.compliance

/**
 * Thrown when a compliance payload or rule cannot be evaluated.
 */
class ComplianceException(message: String) : Exception(message)
