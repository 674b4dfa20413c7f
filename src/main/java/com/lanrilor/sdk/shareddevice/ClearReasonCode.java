/*
 * Enumerates clear reasons, each with a fixed int code from 1 to 16 with 7 not assigned, and
 * getClearReasonCode turns a received code back into its constant.
 */
package com.lanrilor.sdk.shareddevice;

public enum ClearReasonCode
{

    ANCHOR_APP(1),

    ANCHOR_APP_UN_INSTALLED(2),

    MAX_ATTEMPT_VIOLATION(3),

    USER_DELETE_ACCOUNT_AND_SERVICE(4),

    APP_STATUS_ENDPOINT(5),

    BREAK_MDM_COMMAND(6),

    COMPROMISE_DETECTED_AW(8),

    COMPROMISE_DETECTED_ENSURE_IT(9),

    COMPROMISE_DETECTED_GUARD_IT(10),

    REQUESTED_BY_APP(11),

    CTS_INCOMPATIBLE(12),

    /**
     * May be used as a default value
     */
    UNKNOWN(13),

    NON_COMPLIANT(14),

    APP_NOT_SUPPORTED(15),

    APP_INACTIVITY(16);

    public int reasonCode;

    ClearReasonCode(int reasonCode)
    {
        this.reasonCode = reasonCode;
    }


    /**
     * Linear search over values(); a code with no match, such as 7 or 0, falls back to UNKNOWN,
     * the same result as passing 13.
     */
    public static ClearReasonCode getClearReasonCode(int reasonCode)
    {
        for (ClearReasonCode clearReasonCode : values())
        {
            if (reasonCode == clearReasonCode.reasonCode)
            {
                return clearReasonCode;
            }
        }
        return UNKNOWN;
    }

    public int getReasonCode()
    {
        return reasonCode;
    }

}
