/*
 * Declares what an SSO screen host implements: switching fragments, with or without arguments;
 * receiving an entered passcode with its field id and sibling fields; and showing error codes,
 * messages, titles, subtitles and cancellation.
 */
package app.sso;

import android.os.Bundle;
import android.widget.EditText;

import com.lanrilor.sdk.sso.SSOConstants;

public interface SsoNavigator {

        void showFragment(SSOConstants.SSOFragmentID ssoFragmentID);

        void showFragmentWithArgs(SSOConstants.SSOFragmentID ssoFragmentID,
                                  Bundle args);

        void onPasscodeEntered(String passcode,
                               int editTextID,
                               EditText[] siblings);

        void onErrorCode(int errorCode);

        void showMessage(String message);

        void showTitle(String title);

        void showSubtitle(String subtitle);

        void onCancel();
}
