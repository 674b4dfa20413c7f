/*
 * Before login, looks for a token held by peer apps over the PBE channel. This happens only when
 * the model is uninitialized, has SDK settings and has SSO enabled; otherwise the chain continues
 * at once. fetchToken runs the peer request on a background queue and hands the outcome to
 * handleToken. A usable token is stored and the chain continues, while a partial one launches the
 * other app's init activity. proceed fetches the token again.
 */
package app.context.handlers;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.util.concurrent.TimeUnit;

import app.activity.LoginSettingsHelper;
import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.login.passcode.flow.LoginCallbacks;
import app.p2p.ChannelConfig;
import app.p2p.ChannelConfigProvider;
import app.p2p.P2PChannelManager;
import app.sdk.context.SdkContextHolder;
import app.server.validation.UiHandlerBase;
import app.settings2.DefaultQueue;
import app.util2.Logger2;

public class PbeChannelChangeHandler extends UiHandlerBase {
    /**
     * fetchToken casts this context to UnifiedPinProvider without a check, unlike handleToken.
     */
    public Context appContext;

    public PbeChannelChangeHandler(ActivityLauncher launcher, LoginCallbacks appHost){
        super(launcher);
        this.appContext = appHost.getAwAppContext();
    }

    @Override
    public void proceed(){
        fetchToken();
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.sdkDataModel = dataModel;
        begin(dataModel);
        if (!dataModel.isInitialized() && dataModel.hasSdkSettings() && dataModel.isSsoEnabled()) {
            Logger2.info("PBEChannelChange", "SITHPBEChannelChangerequest token to check if there is an token exists");
            P2PChannelManager.registerPinChannels(appContext);
            fetchToken();
        } else {
            complete(dataModel);
        }
    }

    // A usable, authenticated token without rs1 is stored and the flow continues;
    // otherwise the other app's init UI is launched.
    @VisibleForTesting
    public void handleToken(TokenData result){
        // Null covers both finding no token and a failed request, and in either case the chain
        // simply continues.
        if (result == null){
            Logger2.info("PBEChannelChange", "SITH token is null.");
            complete(sdkDataModel);
        } else {
            Logger2.info("PBEChannelChange", "Token result validity: " + result.isUsable());
            // A token without rs1, an unusable one, or one whose user is not authenticated, cannot be
            // used as is, so the other app is asked to finish initialization.
            if (result.isRs1Empty() || !result.isUsable() || !result.getMetadata().isUserAuthenticated) {
                Logger2.info("PBEChannelChange",
                        "handleTokenResult: get a token without rs1, app will trigger other app's UI for init");
                launchInitActivity(result);
            } else {
                // Storing is skipped when the context is not a UnifiedPinProvider, but the chain
                // still continues.
                if (appContext instanceof UnifiedPinProvider) {
                    // store the token on unified app
                    ((UnifiedPinProvider)appContext).getTokenStorage().setToken(result);
                }
                complete(sdkDataModel);
            }
        }
    }

    public final void launchInitActivity(TokenData result){
        // The auth type is read from the login settings built for this token and the preferences
        // provider, not from the data model.
        int authType = LoginSettingsHelper.getOrCreate(result, SdkContextHolder.getContext().getPreferencesProvider(),
                appContext).getAuthType();
        Logger2.info("PBEChannelChange", "SITHPBE: start other app init activity for getting the full token");
        // Auth type 1 launches request 9 and any other type launches request 8; both pass the
        // token metadata to the activity.
        if (authType == 1) {
            launcher.launchActivityWithData(9, PbeChannelChangeHandler.this,result.getMetadata());
        } else {
            launcher.launchActivityWithData(8, PbeChannelChangeHandler.this,result.getMetadata());
        }
    }

    public final void fetchToken() {
        // The peer request runs off the calling thread; a failed request goes on as one that
        // found no token.
        DefaultQueue.submit(() -> {
            TokenChannel channel = ((UnifiedPinProvider)appContext).getTokenChannel();
            ChannelConfig config = ChannelConfigProvider.getInstance(appContext);
            String pbeChannelId = channel.getId();
            // Timeout, unit and retry count are looked up by channel id, so each channel can carry
            // its own settings.
            int timeout = config.getTimeout(pbeChannelId);
            TimeUnit unit = config.getTimeUnit(pbeChannelId);
            int retryCount = config.getRetryCount(pbeChannelId);
            return channel.requestTokenFromPeers(timeout, unit, retryCount);
        }).withSuccessListener(this::handleToken).withFailureListener(e -> handleToken(null));
    }

}
