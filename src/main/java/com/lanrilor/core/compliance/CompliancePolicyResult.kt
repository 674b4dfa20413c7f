package com.lanrilor.core.compliance

import com.lanrilor.core.compliance.policymodel.Policy

/**
 * Status of one policy after its rules ran, with the messages that explain it.
 */
data class CompliancePolicyResult(val status: ComplianceStatus, val policy: Policy, val reason: String)
