package com.lanrilor.core.compliance

/**
 * Result of one compliance task or policy. Results are identified by [complianceTaskName]: a newer
 * result of the same task replaces the older one in the result store.
 *
 * @param uiString message shown to the user, if any
 * @param failureAction what to do when the status is NON_COMPLIANT
 * @param payload extra data for the action (a reason code or an error text)
 */
class ComplianceTaskResult @JvmOverloads constructor(
    val status: ComplianceStatus,
    val uiString: String?,
    val complianceTaskName: String?,
    val failureAction: ComplianceAction?,
    val payload: Any? = null
) {
    /**
     * Only the task name counts, so a lookup finds the older result of the same task whatever its
     * status. All results with a null name are equal.
     */
    override fun equals(other: Any?) =
        other is ComplianceTaskResult && other.complianceTaskName == complianceTaskName

    /**
     * Kept in line with equals: it hashes only the name.
     */
    override fun hashCode() = complianceTaskName?.hashCode() ?: 0

    override fun toString() =
        "ComplianceTaskResult(status=$status, uiString=$uiString, complianceTaskName=$complianceTaskName, " +
            "failureAction=$failureAction, payload=$payload)"
}
