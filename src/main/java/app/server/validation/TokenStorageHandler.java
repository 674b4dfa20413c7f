/*
 * Fetches the app HMAC over the P2P channel for the host from HmacP2PChannel.getHost. It does this
 * only when the model is uninitialized, common identity is on, no HMAC token is held and that host
 * is non-empty. When the fetch returns with no master token, an expired stored token whose
 * metadata marks the user as unauthenticated launches an activity chosen by auth type; otherwise
 * the step completes. proceed is overridden to run the fetch again instead of completing.
 */
package app.server.validation;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.auth.token.TokenManager;
import app.login.passcode.SdkContextManager;
import app.login.passcode.flow.FlowListener;
import app.p2p.HmacP2PChannel;
import app.util2.ByteArrayUtils;
import app.util2.Reporter;

public class TokenStorageHandler extends UiHandlerBase implements SdkContextManager.ResultCallback {
    /**
     * All steps here read and complete with this field; the inherited sdkDataModel is never set by
     * this class.
     */
    public SDKDataModel sdkDataModel2;
    public Context context;
    public SdkContextManager.ResultCallback callback;
    public FlowListener loader;

    public TokenStorageHandler(ActivityLauncher launcher, Context context, FlowListener loader, SdkContextManager.ResultCallback callback) {
        super(launcher);
        this.context = context;
        this.callback = callback;
        this.loader = loader;
    }

    @Override
    public void proceed() {
        fetchHmac();
    }

    @Override
    public void onResult(int requestType, Object result) {
        // Only a context implementing UnifiedPinProvider exposes the token store; any other
        // context completes directly.
        if (ByteArrayUtils.isAllZero(sdkDataModel2.getMasterHmacToken()) && context instanceof UnifiedPinProvider) {
            TokenManager tokenStore = ((UnifiedPinProvider) context).getTokenStorage();
            boolean isTokenExpired = tokenStore.isExpired();
            if (isTokenExpired) {
                TokenData token = tokenStore.getToken();
                AuthMetaData authMetaData = token.getMetadata();

                // Null metadata or an authenticated user skips the activity and completes.
                if (authMetaData != null && !authMetaData.isUserAuthenticated) {
                    startTokenActivity(token);
                    return;
                }
            }
        }

        complete(sdkDataModel2);
    }

    @Override
    public void onError(LanriLorSDKException exception) {
        callback.onError(exception);
    }

    @Override
    public void process(SDKDataModel model) {
        sdkDataModel2 = model;
        begin(model);
        if (!model.isInitialized() &&
                model.isCommonIdentityEnabled(loader.getAwAppContext()) && !model.hasHmacToken() &&
                !TextUtils.isEmpty(HmacP2PChannel.getHost(loader.getAwAppContext()))) {
            fetchHmac();
            return;
        }

        complete(model);
    }

    public final void startTokenActivity(TokenData token) {
        int authType = token.getMetadata().authType;
        Reporter.info("PBEChannelChange", "SITHPBE: start other app init activity for getting the hmac");
        // Auth type 1 selects request 9 and every other type selects request 8. Both pass the
        // token metadata as the data.
        if (authType == 1) {
            launcher.launchActivityWithData(9, this, token.getMetadata());
        } else {
            launcher.launchActivityWithData(8, this, token.getMetadata());
        }
    }

    public final void fetchHmac() {
        try {
            // A thrown exception goes to onError, which forwards it to the outer callback without
            // completing.
            sdkCalls.fetchFromP2PChannel(1, loader.getAwAppContext(), this, HmacP2PChannel.getHost(loader.getAwAppContext()));
        } catch (LanriLorSDKException e) {
            onError(e);
        }
    }
}
