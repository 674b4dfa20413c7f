/*
 * Hands stored credentials to the token channel on a first launch. This happens when the model is
 * uninitialized, the auth type is 2, the username is non-empty and the token factory is unlocked.
 * In that case process registers itself as a token channel listener and sends the escrow key, the
 * stored password bytes and the parsed auth metadata, then returns without completing.
 * onTokenUpdated removes the listener and either completes or reports
 * SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE through onError to the caller's callback. All the other
 * callbacks are empty, so on the send path only a token update moves the chain on.
 */
package app.context.handlers;

import android.content.ComponentName;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.login.passcode.flow.LoginCallbacks;
import app.util2.ByteConverter;
import app.util2.Logger2;

/** On first launch with username/password authentication, passes the stored credentials
 * to the token channel before continuing the chain. */
public class CredentialLoginHandler extends HandlerChain implements SdkContextManager.ResultCallback, TokenChannel.TokenChannelListener {

    public LoginCallbacks contextProvider;
    public ResultCallback callback;
    public SDKDataModel dataModel;

    public CredentialLoginHandler(LoginCallbacks context, SdkContextManager.InitParams params, ResultCallback callback) {
        this.contextProvider = context;
        this.callback = callback;
    }

    @Override
    public void process(SDKDataModel sdkDataModel) {
        // Kept so that onTokenUpdated can later complete this same model.
        this.dataModel = sdkDataModel;
        begin(sdkDataModel);

        if (!sdkDataModel.isInitialized()) {
            Logger2.info("UserInputRotationHandler", "SITHLogin: First time launch, user is not yet initialized.");
            // All three checks must pass. Example: auth type 2 with an empty username skips the
            // send and completes at once.
            if (sdkDataModel.getAuthType() == 2 && !TextUtils.isEmpty(sdkDataModel.getUsername()) && !((UnifiedPinProvider) contextProvider.getAwAppContext()).getTokenFactory().isLocked()) {
                Logger2.info("UserInputRotationHandler", "SITHLogin: Authentication type is username/password.");
                ((UnifiedPinProvider) contextProvider.getAwAppContext()).getTokenChannel().addListener(this);
                // getKey(2) supplies the stored password as chars. It is converted to bytes for
                // the channel and also passed in char form to parseAuthMetaData with the same type
                // 2.
                char[] decryptedPassword = sdkDataModel.getKey(2);
                byte[] decryptedPasswordBytes = ByteConverter.charsToBytes(decryptedPassword);
                byte[] escrow = KeyEscrowManager.loadEscrowKey(contextProvider.getAwAppContext());
                ((UnifiedPinProvider) contextProvider.getAwAppContext()).getTokenChannel().sendPasscode(escrow, decryptedPasswordBytes, sdkDataModel.parseAuthMetaData(decryptedPassword, 2));
                // Returns without completing: on this path the chain resumes only from
                // onTokenUpdated.
                return;
            }
        }
        complete(sdkDataModel);
    }

    @Override
    public void onResult(int resultCode, Object outcome) {
    }

    @Override
    public void onTokenReceived(boolean result, byte[] token) {
    }

    @Override
    public void onTokenUpdated(boolean result, byte[] token) {
        ((UnifiedPinProvider) contextProvider.getAwAppContext()).getTokenChannel().removeListener(this);
        // The listener is already removed at this point, so later updates no longer reach this
        // handler.
        if (result) {
            complete(dataModel);
        } else {
            // Goes through onError, which forwards the failure to the caller's callback without
            // completing.
            onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
        }
    }

    @Override
    public void onError(LanriLorSDKException ex) {
        callback.onError(ex);
    }

    @Override
    public void onStateChanged(boolean connected) {
    }

    @Override
    public void onServiceConnected(ComponentName name, TokenChannel tokenChannel, TokenData tokenData) {
    }
}
