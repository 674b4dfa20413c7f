/*
 * Launches the auto-discovery details activity while setup is incomplete and otherwise completes
 * at once. The model is stored first so that the inherited proceed can complete with it.
 */
package app.server.validation;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.util2.Reporter;

public class AutoDiscoveryUiHandler extends UiHandlerBase {
    private static final String TAG = "AutoDiscoveryUiHandler";

    public AutoDiscoveryUiHandler(ActivityLauncher launcher) {
        super(launcher);
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        begin(model);
        if (!model.isSetupComplete()) {
            Reporter.info(TAG, "Login: start auto discovery details activity ui.");
            launcher.launchActivity(6, this);
            return;
        }

        complete(model);
    }
}
