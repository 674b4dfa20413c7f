/*
 * Builds, once at class load, a table from each SSOFragmentID ordinal to a small case number, so
 * code can switch on an int instead of on the enum.
 */
package app.sso.fragments;

import com.lanrilor.sdk.sso.SSOConstants;

/**
 * Maps each SSO fragment id to the case index used when switching on it.
 */

public final class SsoFragmentSwitchMap
{
    /**
     * Sized to the enum's constant count; ids not listed below keep the default 0, while the eight
     * listed ones map to 1 through 8.
     */
    public static final int[] FRAGMENT_ID_SWITCH_MAP = new int[SSOConstants.SSOFragmentID.values().length];

    static {
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_CHANGE_PASSCODE.ordinal()] = 1;
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_USER_AUTHENTICATION.ordinal()] = 2;
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_CHANGE_PASSCODE_TIMEOUT.ordinal()] = 3;
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_ENTER_PASSCODE.ordinal()] = 4;
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_SET_PASSCODE.ordinal()] = 5;
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_SHOW_MESSAGE.ordinal()] = 6;
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_SAML_VALIDATION.ordinal()] = 7;
        FRAGMENT_ID_SWITCH_MAP[SSOConstants.SSOFragmentID.FRAGMENT_TOKEN_VALIDATION.ordinal()] = 8;
    }
}
