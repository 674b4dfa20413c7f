/*
 * Decides whether the user must authenticate before login goes on. When the model is not
 * initialized, the auth type is not 0 and no token is stored, an activity is launched: request 3
 * for auth type 1 and request 1 for other types. Otherwise the chain continues, and in debug mode
 * with auth type 2 the model is first marked as authenticated.
 */
package app.context.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.login.passcode.flow.FlowListener;
import app.server.validation.UiHandlerBase;
import app.util2.Logger2;

public class PasscodeHandler extends UiHandlerBase {

      public Context appContext;

    public PasscodeHandler(ActivityLauncher launcher, FlowListener appHost){
        super(launcher);
        // The application context is later cast to UnifiedPinProvider to reach token storage, so
        // it must implement that interface.
        this.appContext = appHost.getAwAppContext().getApplicationContext();
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.sdkDataModel = dataModel;
        begin(dataModel);
        TokenData tokenData = ((UnifiedPinProvider)appContext).getTokenStorage().getToken();
        Logger2.info("PasscodeUiHandler" , "SITHLogin: Initializing passcode handler.");
        if (!dataModel.isInitialized() && dataModel.getAuthType() != 0 &&
                tokenData ==null) {

            Logger2.info("PasscodeUiHandler" , "SITHLogin: start authentication activity.");
            if (dataModel.getAuthType() == 1){
                Logger2.info("PasscodeUiHandler" , "Login: start passcode activity.");
                launcher.launchActivity(3, PasscodeHandler.this);
            }
            else{
                launcher.launchActivity(1,
                        PasscodeHandler.this);
            }
        } else {
            if (!dataModel.isInitialized() && dataModel.isDebugMode() && dataModel.getAuthType() == 2) {
                Logger2.info("PasscodeUiHandler" , "SITHLogin: User is authenticated.");
                dataModel.setFlags(true, true);
            }
            complete(dataModel);
        }
    }

}
