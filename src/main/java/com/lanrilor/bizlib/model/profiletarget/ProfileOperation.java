package com.lanrilor.bizlib.model.profiletarget;

/**
 * What is to be done with a profile payload on its target. The number is what the profileTarget
 * table stores.
 */
public enum ProfileOperation {

    /**
     * Rows store these numbers, so changing one misreads existing rows.
     */
    INSTALL(0),
    REMOVE(1);

    private final int value;

    ProfileOperation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toStringValue() {
        return String.valueOf(value);
    }

    /** The operation stored as {@code value}; INSTALL for a number that names no operation. */
    public static ProfileOperation fromValue(int value) {
        for (ProfileOperation operation : values()) {
            if (operation.value == value) {
                return operation;
            }
        }
        // An unknown number, e.g. 7, reads back as INSTALL instead of failing.
        return INSTALL;
    }
}
