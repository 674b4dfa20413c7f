/*
 * Backs the passcode settings screen by delegating validation, submission, change and lock
 * handling to a PasscodeHandler built over a PasscodeManager. It also turns the integer codes
 * those calls return into localized messages. Both the manager and the handler are built on the
 * application context. Messages that need numbers read them from the manager's policy or attempt
 * count at the time of the call.
 */
package d.a.e0.u.presenter;

import android.content.Context;

import com.lanrilor.util.DeviceUtil;

import app.settings.callback.CredentialValidator;
import app.init.ResourceIds;
import app.init.StringIds;
import app.login.passcode.PasscodeChainContext;
import app.login.passcode.PasscodeHandler;
import app.login.passcode.SdkContextManager;
import app.activity.PasscodePolicy2;
import d.a.e0.u.passcode.PasscodeManager;

public class PasscodeSettingsPresenter extends AuthBasePresenter {

    public PasscodeChainContext passcodeManager;
    public PasscodeHandler passcodeController;
    /**
     * Defaults to true; the constructor clears it only for phone devices, which selects the
     * simple-passcode message for phones.
     */
    public boolean isTablet = true;

    public PasscodeSettingsPresenter(Context context) {
        super(context.getApplicationContext());
        passcodeManager = new PasscodeManager(context.getApplicationContext());
        passcodeController = new PasscodeHandler(passcodeManager);
        // The passed context must implement CredentialValidator, or construction fails with a
        // ClassCastException.
        CredentialValidator view = (CredentialValidator) context;
        // Compares the device type's string form to PHONE, ignoring case, so any other type keeps
        // the tablet wording.
        if (DeviceUtil.getDeviceType(context).toString().equalsIgnoreCase(DeviceUtil.DeviceType.PHONE.toString())) {
            isTablet = false;
        }
    }

    public int checkPasscode(char[] passcode, Context context) {
        return passcodeController.validatePasscode(passcode, context);
    }

    public int submitPasscode(char[] passcode, SdkContextManager.ResultCallback settings, int authMode, Context context, boolean dirty) {
        return passcodeController.submitPasscode(passcode, settings, authMode, context, dirty);
    }

    public int changePasscode(char[] oldPasscode, char[] newPasscode, SdkContextManager.ResultCallback settings, int authMode, Context context) {
        return passcodeController.confirmNewPasscode(oldPasscode, newPasscode, settings, authMode, context);
    }

    /**
     * Codes 5 and 10 and any unlisted code return null, so callers must handle a missing message.
     */
    public String getErrorMessage(int errorCode, Context context) {
        switch (errorCode) {
            case 0: {
                return context.getString(ResourceIds.awsdk_passcode_empty);
            }
            case 1: {
                return context.getString(ResourceIds.awsdk_passcode_no_match);
            }
            case 2: {
                PasscodePolicy2 policy = passcodeManager.getSecurityConfig();
                int minLength = policy.getMinPasscodeLength();
                return context.getString(ResourceIds.awsdk_passcode_error_minimum_length, minLength);
            }
            case 3: {
                if (isTablet) {
                    return context.getString(ResourceIds.awsdk_passcode_error_simple_tablet);
                } else {
                    return context.getString(ResourceIds.awsdk_passcode_error_simple);
                }

            }
            case 4:
            case 6:
                int offlineAttempts = passcodeManager.getAttemptCount();
                int maxAttempts = passcodeManager.getMaxAttempts();
                // For example, a maximum of 5 and 2 recorded attempts gives 3, which is used both
                // to pick the plural form and as the format argument.
                int attemptsRemaining = maxAttempts - offlineAttempts;
                String messageFormat = context.getResources().getQuantityString(StringIds.awsdk_invalid_passcode_attempt_left,
                        attemptsRemaining, attemptsRemaining);
                return messageFormat;
            case 7:
                return context.getString(ResourceIds.awsdk_passcode_error_present_in_history);
            case 8:
                return context.getString(ResourceIds.awsdk_passcode_error_alphanumeric);
            case 9: {
                PasscodePolicy2 policy = passcodeManager.getSecurityConfig();
                int minComplexChars = policy.getMinComplexChars();
                return context.getString(ResourceIds.awsdk_passcode_error_complex_chars, minComplexChars);
            }
            case 11:
                return context.getString(ResourceIds.awsdk_message_settings_fetch_failed_no_network);
            case 12:
                // The limit shown is the constant 512 rather than a policy value.
                return String.format(context.getString(ResourceIds.awsdk_passcode_max_allowed_length_exceeded),
                        512);
            default:
                return null;
        }

    }

    public void setBusy(boolean isBusy) {
        // The busy flag is passed straight to the handler's setAuthenticated.
        passcodeController.setAuthenticated(isBusy);
    }

    public int getPasscodeState() {
        return passcodeController.getPasscodeMode();
    }

    public int getAttemptsLeft() {
        // Returns the policy's minimum passcode length despite the method name.
        return passcodeManager.getSecurityConfig().getMinPasscodeLength();
    }

    public int getRemainingAttempts() {
        // Returns the attempt count that the controller keeps in the chain context.
        return passcodeManager.getAttemptCount();
    }

    public boolean isPasscodeEnabled() {
        return passcodeManager.isPasscodeSet();
    }

    public boolean isUnlocked() {
        // Reports the handler's passcode-required state under this name.
        return passcodeController.isPasscodeRequired();
    }

    public void resetPasscode() {
        passcodeController.reset();
    }

    public int getLockState() {
        // Delegates to handleFailure, so calling it runs the handler's failure handling rather
        // than only reading state.
        return passcodeController.handleFailure();
    }

    public void unlock() {
        // Runs the handler's success handling.
        passcodeController.onSuccess();
    }
}
