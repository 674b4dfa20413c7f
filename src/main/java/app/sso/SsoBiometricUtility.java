/*
 * Connects a fingerprint icon on an SSO screen to the biometric prompt. handleBiometric checks its
 * inputs and the launching intent and installs a click handler on the icon. It then shows the
 * prompt at once and reveals the icon when biometrics are enabled and enrolled, or hides the icon
 * when they are not enabled. showBiometricPrompt reports a successful authentication through
 * PasscodeChangeListener.onModeChanged(true) when the activity implements that interface.
 */
package app.sso;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import app.auth.token.TokenUtil;
import app.biometrics.BiometricUtility;
import app.util2.Logger2;

public final class SsoBiometricUtility
{

    private static final String TAG = "SSOBiometricUtility";

    public static final void handleBiometric(final Activity callback,
                                             final Fragment fragment,
                                             final View fingerIcon)
    {
        // Any null argument ends the call without touching the icon.
        if (fragment == null || fingerIcon == null || callback == null)
        {
            Logger2.warn(SsoBiometricUtility.TAG, "handle biometric call failed as state is null", null);
            return;
        }


        // When TokenUtil reports that the activity's intent came from another app, the icon is
        // hidden and no click handler is installed.
        if(TokenUtil.isInitFromOtherApp(callback.getIntent()))
        {
            fingerIcon.setVisibility(View.GONE);
            Logger2.warn(SsoBiometricUtility.TAG, "token creation needed, hiding finger icon ", null);
            return;
        }

        final BiometricUtility biometricUtility = new BiometricUtility();

        // Installed before the state checks, so clicking the icon shows the prompt again after an
        // earlier prompt was dismissed.
        fingerIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public final void onClick(View it)
            {
                showBiometricPrompt(biometricUtility, callback, fragment);
            }
        });

        // requireContext throws IllegalStateException if the fragment is not attached.
        final boolean isBiometricsEnabled = biometricUtility.isBiometricsEnabled(fragment.requireContext());
        final boolean isBiometricsEnrolled = biometricUtility.isBiometricsEnrolled(fragment.requireContext());

        Logger2.verbose(SsoBiometricUtility.TAG,
                "biometric enabled ? " + isBiometricsEnabled + ", enrolled ? " + isBiometricsEnrolled,
                null);
        // Enabled but not enrolled leaves the icon's visibility as it currently is.
        if (isBiometricsEnabled)
        {
            if (isBiometricsEnrolled)
            {

                showBiometricPrompt(biometricUtility, callback, fragment);
                fingerIcon.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            fingerIcon.setVisibility(View.GONE);
        }
    }

    public static final void showBiometricPrompt(@NonNull final BiometricUtility biometricUtility,
                                                 @NonNull final Activity callback,
                                                 @NonNull final Fragment fragment)
    {
        biometricUtility.showBiometricPrompt(fragment, new BiometricPrompt.AuthenticationCallback()
        {

            @Override
            public void onAuthenticationError(final int errorCode, @NonNull final CharSequence errString) {
                // Only ERROR_NO_BIOMETRICS leads to the enrollment alert; cancellation and every
                // other error code are ignored.
                if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS)
                {
                    Logger2.warn(TAG, " auth error in showBiometricPrompt, error code " + errorCode, null);
                    biometricUtility.showAlertForEnrollment(fragment.requireContext());
                }
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull final BiometricPrompt.AuthenticationResult result)
            {
                Logger2.verbose(SsoBiometricUtility.TAG, " auth success in showBiometricPrompt", null);
                // An activity that does not implement PasscodeChangeListener gets no notice of
                // success.
                if (callback instanceof PasscodeChangeListener)
                {
                    ((PasscodeChangeListener) callback).onModeChanged(true);
                    Logger2.verbose(SsoBiometricUtility.TAG, " auth success in showBiometricPrompt callback", null);
                }
            }
        });
    }

}
