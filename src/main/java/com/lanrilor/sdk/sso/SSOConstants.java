package com.lanrilor.sdk.sso;

/**
 * The SSO screens' constants: authentication types, fragment ids and passcode modes.
 */
public final class SSOConstants {

    private SSOConstants() {
    }

    /**
     * Keep the declaration order: getModeByValue indexes values() by ordinal, so reordering
     * changes what each number returns.
     */
    public enum SSOAuthenticationType {
        OFF(0),
        USERNAME_PASSWORD(1),
        PASSCODE(2),
        UNKNOWN(-1);

        /**
         * mode is the external value; UNKNOWN's -1 is never a valid getModeByValue argument.
         */
        public final int mode;

        private SSOAuthenticationType(int value) {
            this.mode = value;
        }

        /**
         * This indexes by ordinal, not by mode. It works only because OFF, USERNAME_PASSWORD and
         * PASSCODE have ordinals equal to their modes. An n of 3 returns UNKNOWN, and -1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static SSOAuthenticationType getModeByValue(int n) {
            return SSOAuthenticationType.values()[n];
        }

    }

    /**
     * Declare new ids in mode order before UNKNOWN; the ordinal lookup below depends on it.
     */
    public enum SSOFragmentID {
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

        private SSOFragmentID(int value) {
            this.mode = value;
        }

        /**
         * The lookup is by ordinal. Values 0 to 7 match their mode, 8 gives UNKNOWN, and -1 or
         * anything larger throws ArrayIndexOutOfBoundsException.
         */
        public static SSOFragmentID getFragmentIDByValue(int n) {
            return SSOFragmentID.values()[n];
        }

    }

    /**
     * Ordinal lookup again: keep these in mode order with UNKNOWN last.
     */
    public enum SSOPasscodeMode {
        DISABLED(0),
        NUMERIC(1),
        ALPHANUMERIC(2),
        UNKNOWN(-1);

        public final int mode;

        private SSOPasscodeMode(int value) {
            this.mode = value;
        }

        /**
         * The lookup is by ordinal. 0 to 2 match their mode, 3 gives UNKNOWN, and -1 throws
         * ArrayIndexOutOfBoundsException.
         */
        public static SSOPasscodeMode getModeByValue(int n) {
            return SSOPasscodeMode.values()[n];
        }

    }
}
