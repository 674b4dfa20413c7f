package com.lanrilor.sdk.sso;

public enum SSOConstants$SSOFragmentID {
    FRAGMENT_CHANGE_PASSCODE(0),
    FRAGMENT_SET_PASSCODE(1),
    FRAGMENT_ENTER_PASSCODE(2),
    FRAGMENT_USER_AUTHENTICATION(3),
    FRAGMENT_CHANGE_PASSCODE_TIMEOUT(4),
    FRAGMENT_SHOW_MESSAGE(5),
    FRAGMENT_SAML_VALIDATION(6),
    FRAGMENT_TOKEN_VALIDATION(7),
    UNKNOWN(-1);

    public final int mode;

    private SSOConstants$SSOFragmentID(int value) {
        this.mode = value;
    }

    /**
     * The lookup is by ordinal. Values 0 to 7 match their mode, 8 gives UNKNOWN, and -1 or
     * anything larger throws ArrayIndexOutOfBoundsException.
     */
    public static SSOConstants$SSOFragmentID getFragmentIDByValue(int n) {
        return SSOConstants$SSOFragmentID.values()[n];
    }

}
