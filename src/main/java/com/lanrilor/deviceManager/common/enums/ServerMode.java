package com.lanrilor.deviceManager.common.enums;

/**
 * Which servers a tenant has: the console (AW), the catalog portal (GB) and the identity manager
 * (VIDM).
 */
public enum ServerMode {
    AW,
    AW_GB,
    AW_VIDM,
    GB_VIDM,
    AW_GB_VIDM,
    UNKNOWN;

    /**
     * Users sign in through the identity manager.
     */
    public boolean isVIDMAuthenticationEnabled() {
        return this == AW_VIDM || this == GB_VIDM || this == AW_GB_VIDM;
    }

    /**
     * Users sign in against the console.
     */
    public boolean isUEMAuthenticationEnabled() {
        // A mode with the identity manager never counts here, even with a console; UNKNOWN is
        // false for both checks.
        return this == AW || this == AW_GB;
    }
}
