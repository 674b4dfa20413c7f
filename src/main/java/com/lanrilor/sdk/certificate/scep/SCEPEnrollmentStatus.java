package com.lanrilor.sdk.certificate.scep;

/**
 * After the {@link SCEPEnrollmentHelper#enroll(SCEPEnrollmentDataModel, char[])} call, the request will,
 * be in one of the three states represented inside of this ENUM. Use this when deciding which
 * course of action to take upon returning from the enroll call.
 */
public enum SCEPEnrollmentStatus {
    /**
     * A run ends in exactly one of these states, set by whichever callback last fired.
     */
    SUCCESS,
    FAILURE,
    PENDING
}
