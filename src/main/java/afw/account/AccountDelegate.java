/*
 * Contract for account registration delegates: start or retry registration, report failures,
 * release work on teardown, and optionally supply a wizard screen.
 */
package afw.account;

import android.content.Intent;

import androidx.annotation.Nullable;

public interface AccountDelegate {

    void startRegistration(boolean isReauthenticating);

    void onRegisterFailed(Exception exception, int message);

    void retry();

    void onDestroy();

    @Nullable
    Intent getWizardIntent();

}
