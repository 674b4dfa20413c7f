package com.lanrilor.bizlib.model.profiletarget;

/**
 * Where a profile payload applies: not yet assigned, the device owner side or the work profile side.
 * The number is what the profileGroup and profileTarget tables store.
 */
public enum ProfileTarget {

    /**
     * The tables store these numbers, so changing one misreads existing rows.
     */
    NONE(0),
    DO(1),
    PO(2);

    private final int value;

    ProfileTarget(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String toStringValue() {
        return String.valueOf(value);
    }

    /** The target stored as {@code value}; NONE for a number that names no target. */
    public static ProfileTarget getValue(int value) {
        for (ProfileTarget target : values()) {
            if (target.value == value) {
                return target;
            }
        }
        // An unknown number, e.g. 9, reads back as NONE instead of failing.
        return NONE;
    }

    /**
     * This lookup has the same name as in the other enums and only delegates to getValue.
     */
    public static ProfileTarget fromValue(int value) {
        return getValue(value);
    }
}
