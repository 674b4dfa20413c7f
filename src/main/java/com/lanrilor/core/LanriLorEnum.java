package com.lanrilor.core;

/**
 * Enumerations shared across the agent.
 */
public final class LanriLorEnum {

    /**
     * Only a holder for the enums; it is never instantiated.
     */
    private LanriLorEnum() {
    }

    /** The device maker (or maker's extension kit) that the agent detected. */
    public enum OemId {
        /**
         * NotDefined comes first, at ordinal 0, for a device whose maker was not detected.
         */
        NotDefined,
        HTC,
        KNOX,
        SAFE,
        Amazon,
        LG,
        Motorola,
        MotorolaMXMC40,
        MotorolaMXET1,
        Panasonic,
        Nook,
        Rugged,
        Sony,
        Lenovo,
        Asus,
        Unitech,
        Aoc,
        OEM,
        Bluebird,
        KYOCERA,
        Huawei,
        Intel,
        Honeywell,
        GOOGLEGLASS
    }

    /** How installing an app or a certificate ended. */
    public enum InstallStatus {
        NotDefined,
        installSuccess,
        installFail
    }

    /** The state of the device's credential storage. */
    public enum CredStoreState {
        /**
         * The constants follow the order the storage passes through, from uninitialised to
         * unlocked.
         */
        UNINITIALIZED,
        LOCKED,
        UNLOCK_STARTED,
        UNLOCKED
    }
}
