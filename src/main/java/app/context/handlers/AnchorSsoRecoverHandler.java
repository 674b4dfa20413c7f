/*
 * Launches the activity for request 1 when the data model has no HMAC token, and passes the model
 * straight on when one is present, since the app then counts as registered.
 */
package app.context.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.server.validation.UiHandlerBase;
import app.util2.Logger2;

public class AnchorSsoRecoverHandler extends UiHandlerBase {

    public AnchorSsoRecoverHandler(ActivityLauncher launcher){
        super(launcher);
    }


    @Override
    public void process(SDKDataModel dataModel) {
        this.sdkDataModel = dataModel;
        begin(dataModel);
        if (!dataModel.hasHmacToken()) {
            launcher.launchActivity(1, AnchorSsoRecoverHandler.this);
        }
        else{
            Logger2.debug("AnchorSSORecoverUiHandl", "SITHApp is already registered. Skipping authentication");
            complete(dataModel);
        }

    }
}
