package com.lanrilor.core.compliance.policymodel

/**
 * Comparison of a rule; [value] is the wording used in the result messages.
 */
enum class Operators(val value: String) {
    /**
     * Constants are matched by name in the payload, not by value.
     */
    LESS_THAN("less than"),
    LESS_THAN_OR_EQUAL_TO("less than or equal to"),
    IS("is"),
    IS_NOT("is not"),
    GREATER_THAN_OR_EQUAL_TO("greater than or equal to"),
    GREATER_THAN("greater than"),
    IS_BEFORE("is before"),
    UNKNOWN("unknown")
}
