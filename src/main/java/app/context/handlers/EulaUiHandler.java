/*
 * Launches activity 2 with itself as the handler when the model says a EULA is required and has
 * EULA info. In every other case it completes at once, so a missing EULA info object is treated as
 * nothing to show.
 */
package app.context.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.server.validation.UiHandlerBase;
import app.util2.Logger2;

public class EulaUiHandler extends UiHandlerBase {

    public EulaUiHandler(ActivityLauncher launcher) {
        super(launcher);
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.sdkDataModel = dataModel;
        begin(dataModel);
        if (dataModel.isEulaRequired() && dataModel.getEulaInfo() != null) {
            Logger2.info("EulaUiHandler", "Login: start eula activity.");
            Logger2.info("EulaUiHandler", "SITHLogin: start eula activity.");
            launcher.launchActivity(2, this);
        } else {
            complete(dataModel);
        }
    }
}
