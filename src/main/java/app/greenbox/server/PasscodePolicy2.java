/*
 * Applies a fixed default passcode policy for the calling app's package through AppWrapperUtility.
 * When the SDK exposes a preferences store, it then writes matching values under the
 * PasscodePoliciesV2 settings group.
 */
package app.greenbox.server;

import android.content.Context;

import app.appwrapper.AppWrapperUtility;
import app.sdk.SdkContextWrapper;
import app.sdk.settings.SettingsStore;

public class PasscodePolicy2 {
    /**
     * Passed to both writes, so the wrapper policy and the stored MinimumPasscodeLength stay
     * equal; being static and non-final, any change applies to later calls in the process.
     */
    private static int minPasscodeLength = 4;

    public static void applyDefaultPolicy(Context context){
        String packageName = context.getPackageName();
        // The positional arguments are passed as given; of them, only minPasscodeLength is shared
        // with the settings below.
        AppWrapperUtility.saveAuthenticationPolicy(packageName, 1, true, minPasscodeLength,
                0, "Default-Profile", 0, 3, 5, 5,
                "com.lanrilor.compliance.passcodePolicy", true, false, "",
                2, false, "", "");

        SettingsStore settingsStore = SdkContextWrapper.getInstance().getPreferencesProvider();
        // Without a preferences store the method returns after the wrapper write, leaving the
        // settings untouched.
        if (settingsStore == null) {
            return;
        }

        settingsStore.putSetting("PasscodePoliciesV2", "AuthenticationType", String.valueOf(1));
        settingsStore.putSetting("PasscodePoliciesV2", "PasscodeMode", String.valueOf(1));
        settingsStore.putSetting("PasscodePoliciesV2", "MaximumFailedAttempts", String.valueOf(5));
        settingsStore.putSetting("PasscodePoliciesV2", "MinimumPasscodeLength", String.valueOf(minPasscodeLength));
        settingsStore.putSetting("PasscodePoliciesV2", "MinimumNumberComplexCharacters", String.valueOf(0));
        settingsStore.putSetting("PasscodePoliciesV2", "AllowSimple", String.valueOf(true));
        settingsStore.putSetting("PasscodePoliciesV2", "MaximumPasscodeAge", String.valueOf(0));
        settingsStore.putSetting("PasscodePoliciesV2", "PasscodeHistory", String.valueOf(3));
        settingsStore.putSetting("PasscodePoliciesV2", "PasscodeTimeout", String.valueOf(300));
    }
}
