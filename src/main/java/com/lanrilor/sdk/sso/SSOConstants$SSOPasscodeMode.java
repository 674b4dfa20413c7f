package com.lanrilor.sdk.sso;

public enum SSOConstants$SSOPasscodeMode {
    DISABLED(0),
    NUMERIC(1),
    ALPHANUMERIC(2),
    UNKNOWN(-1);

    public final int mode;

    private SSOConstants$SSOPasscodeMode(int value) {
        this.mode = value;
    }

    /**
     * The lookup is by ordinal. 0 to 2 match their mode, 3 gives UNKNOWN, and -1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static SSOConstants$SSOPasscodeMode getModeByValue(int n) {
        return SSOConstants$SSOPasscodeMode.values()[n];
    }

}
