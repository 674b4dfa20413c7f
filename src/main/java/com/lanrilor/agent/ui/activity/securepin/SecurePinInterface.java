/*
 * Declares the calls a secure-PIN screen host offers on top of SSO navigation: closing the PIN
 * flow, showing a message, and switching to a fragment picked from a fixed set of IDs with an
 * optional argument bundle.
 */
package com.lanrilor.agent.ui.activity.securepin;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.sso.SsoNavigator;

public interface SecurePinInterface extends SsoNavigator {
    void finishSecurePin();
    void showMessage2(String message);
    void showFragment(SecurePinInterface.SecurePinFragmentID fragmentId, @Nullable Bundle args);

    enum SecurePinFragmentID {
        FRAGMENT_CREATE_PASSWORD(0),
        FRAGMENT_ENTER_PASSCODE(1),
        FRAGMENT_FORGOT_PASSCODE(2),
        FRAGMENT_SHOW_MESSAGE(3),
        FRAGMENT_CREATE_SSO_PASSCODE(4),
        FRAGMENT_PRE_PROCESSING_PASSCODE(5),
        FRAGMENT_ENTER_PASSWORD(6),
        FRAGMENT_ENTER_SSO_PASSCODE_AND_CREATE_TOKEN(7),
        FRAGMENT_TOKEN_VALIDATION(8),
        UNKNOWN(-1);

        public final int mode;

        SecurePinFragmentID(int mode) {
            this.mode = mode;
        }

        /**
         * Looks up by declaration position in values(), not by mode, so 0 to 8 match their modes
         * and 9 returns UNKNOWN.
         */
        public static SecurePinInterface.SecurePinFragmentID getFragmentIDByValue(int value) {
            return values()[value];
        }
    }
}
