/*
 * Launches the registration activity when canRegister allows it for the app context. Otherwise it
 * marks the user as logged in and completes. The model is stored first because the inherited
 * proceed completes with sdkDataModel.
 */
package app.server.validation;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.SdkContextManager;

public class SdkSessionHandler extends UiHandlerBase {
    public SdkContextManager.InitParams initParams;

    public SdkSessionHandler(ActivityLauncher launcher, SdkContextManager.InitParams params) {
        super(launcher);
        this.initParams = params;
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel = model;
        begin(model);
        if (model.canRegister(initParams.getAwAppContext())) {
            launcher.launchActivity(1, this);
        } else {
            model.setUserLoggedIn(true);
            complete(model);
        }
    }
}
