package com.lanrilor.core.compliance.policymodel

import com.lanrilor.core.compliance.ComplianceAction

/**
 * Action of a policy as the console names it, with the action that the app takes for it.
 */
enum class ActionType(val complianceAction: ComplianceAction) {
    /**
     * Constants are matched by name in the console's JSON, and each maps to the app action of the
     * same name.
     */
    BLOCK(ComplianceAction.BLOCK),
    WIPE(ComplianceAction.WIPE),
    WIPE_APP_DATA(ComplianceAction.WIPE_APP_DATA),
    UNKNOWN(ComplianceAction.UNKNOWN)
}
