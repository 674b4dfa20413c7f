package com.lanrilor.core.compliance.policymodel

/**
 * How the results of the rules of a rule set combine into the policy's status.
 */
enum class Combination {
    ANY,
    ALL,
    /**
     * UNKNOWN stands for a combination that this version does not know.
     */
    UNKNOWN
}
