package com.lanrilor.core.compliance

/**
 * What the app does about a non-compliant result. UNKNOWN stands for an action type that this
 * version does not know.
 */
enum class ComplianceAction {
    BLOCK,
    WIPE,
    WIPE_APP_DATA,
    /**
     * ActionType.UNKNOWN maps here, and Policy does not evaluate such policies.
     */
    UNKNOWN
}
