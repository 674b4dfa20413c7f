package app.core.sdk.context.login.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.login.passcode.flow.FlowListener;
import app.server.validation.UiHandlerBase;

/**
 * The login chain's last step: the user is logged in and the settings staged during the chain are written.
 */
public class LoginCompletionHandler extends UiHandlerBase {
    public final FlowListener host;

    public LoginCompletionHandler(ActivityLauncher launcher, FlowListener host) {
        super(launcher);
        this.host = host;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        // Stored before begin runs.
        this.sdkDataModel = dataModel;
        begin(dataModel);
        // Logged-in is set before the flush, so the staged settings are written with the user
        // already marked logged in. Both happen before complete.
        dataModel.setUserLoggedIn(true);
        dataModel.flushPendingSettings();
        complete(dataModel);
    }
}
