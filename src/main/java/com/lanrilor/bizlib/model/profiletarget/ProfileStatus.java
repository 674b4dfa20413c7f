package com.lanrilor.bizlib.model.profiletarget;

/**
 * Delivery state of a profile payload for one target. The number is what the profileTarget table
 * stores and what the cross-profile bundles carry as "profileStatus".
 */
public enum ProfileStatus {

    /**
     * Rows and bundles store these numbers, so changing one misreads existing data.
     */
    PENDING(0),
    DELIVERED(1);

    private final int value;

    ProfileStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toStringValue() {
        return String.valueOf(value);
    }

    /** The status stored as {@code value}; PENDING for a number that names no status. */
    public static ProfileStatus fromValue(int value) {
        for (ProfileStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        // An unknown number, e.g. 5, reads back as PENDING, so it is treated as not yet delivered.
        return PENDING;
    }
}
