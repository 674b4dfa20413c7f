package com.lanrilor.sdk.sso;

public enum SSOConstants$SSOAuthenticationType {
    OFF(0),
    USERNAME_PASSWORD(1),
    PASSCODE(2),
    UNKNOWN(-1);

    public final int mode;

    private SSOConstants$SSOAuthenticationType(int value) {
        this.mode = value;
    }

    /**
     * This indexes by ordinal, not by mode. It works only because OFF, USERNAME_PASSWORD and
     * PASSCODE have ordinals equal to their modes. An n of 3 returns UNKNOWN, and -1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static SSOConstants$SSOAuthenticationType getModeByValue(int n) {
        return SSOConstants$SSOAuthenticationType.values()[n];
    }

}
