/*
 * Handles two account actions for a settings view: deleting the account with a full app wipe, and
 * refreshing the settings and then the compliance settings. The SDK manager and the compliance
 * helper come from Koin at construction, so both must be registered before the presenter is
 * created. Refresh results reach the user only through the view's showError, with string resources
 * for success and failure; the deletion outcome is only logged.
 */
package d.a.e0.u.view.settings;

import androidx.annotation.NonNull;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.util2.Reporter;
import app.resources.StringIds;
import com.lanrilor.core.compliance.AWComplianceHelper;
import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkDataModelImpl;
import app.login.passcode.flow.CredentialCache;

import org.koin.java.KoinJavaComponent;

public class AccountSettingsPresenter {

    public final SettingsView view;
    public SdkContextManager service;
    public AWComplianceHelper settings;


    public AccountSettingsPresenter(@NonNull SettingsView view) {
        service = KoinJavaComponent.get(SdkContextManager.class);
        settings = KoinJavaComponent.get(AWComplianceHelper.class);
        this.view = view;
    }

    public void deleteAccount() {
        // Progress is dismissed before the wipe starts, and the outcome of the deletion is never
        // shown in the view.
        view.dismissProgress();

        Reporter.warn("SettingsFragmentPresent", "deleting user account and clear app data");
        SdkContextManager.ResultCallback resultCallback = new SdkContextManager.ResultCallback() {
            @Override
            public void onResult(int code, Object details) {
                Reporter.verbose("SDKClearApp", "successfully account deleted");
            }

            @Override
            public void onError(LanriLorSDKException sdkException) {
                Reporter.verbose("SDKClearApp", "failed in account delete");
            }
        };
        CredentialCache clearApp = new CredentialCache(view.getContext().getApplicationContext(),
                new SdkDataModelImpl(), resultCallback, ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE);
        clearApp.wipeApp();
    }

    public void updateSettings() {
        // The application object must implement FetchScheduleProvider; otherwise no fetch runs and
        // the failure message is shown.
        if (!(view.getContext().getApplicationContext() instanceof SdkContextManager.FetchScheduleProvider)) {
            Reporter.warn("SettingsFragmentPresent",
                    "your application class need to implement the ConfigSetting to have this functionality");
            view.showError(StringIds.awsdk_update_failed);
            return;
        }
        SdkContextManager.ResultCallback callback = new SdkContextManager.ResultCallback() {
            @Override
            public void onResult(int code, Object details) {
                settings.fetchComplianceSettingsAndExecute(success -> {
                    if (success) {
                        view.showError(StringIds.awsdk_update_successful);
                    } else {
                        // A failed compliance fetch reuses onError with null, so it shows the same
                        // failure message as a failed configure.
                        onError(null);
                    }

                    // The callback's functional type needs a return value, so null is returned.
                    return null;
                });
            }

            @Override
            public void onError(LanriLorSDKException sdkException) {
                view.showError(StringIds.awsdk_update_failed);
            }
        };
        service.configure(0, true, (SdkContextManager.FetchScheduleProvider) view.getContext().getApplicationContext(), callback);

    }
}
