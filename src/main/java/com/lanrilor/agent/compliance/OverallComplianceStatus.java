package com.lanrilor.agent.compliance;

/**
 * The device's overall compliance as the agent stores it: 3 compliant, 4 non-compliant.
 */
public enum OverallComplianceStatus {
    UNKNOWN(0),
    COMPLIANT(3),
    NONCOMPLIANT(4);

    public final int value;

    OverallComplianceStatus(int value) {
        this.value = value;
    }

    /**
     * The status stored under the code; an unknown code is UNKNOWN.
     */
    public static OverallComplianceStatus getComplianceValue(int code) {
        // A code with no match, such as 1, gives UNKNOWN, the same as 0.
        for (OverallComplianceStatus status : values()) {
            if (status.value == code) {
                return status;
            }
        }
        return UNKNOWN;
    }
}
