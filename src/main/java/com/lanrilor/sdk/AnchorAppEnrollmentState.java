package com.lanrilor.sdk;

/**
 * How the anchor app is enrolled; the SDK service sends the name of one constant.
 */
public enum AnchorAppEnrollmentState {
    /**
     * The constant names are what is sent, so renaming one changes what the service must send.
     */
    UNENROLLED,
    LEGACY_ENROLLED,
    DEVICE_OWNER,
    PROFILE_OWNER,
    DEVICE_OWNER_COPE,
    PROFILE_OWNER_COPE,
    UNKNOWN
}
