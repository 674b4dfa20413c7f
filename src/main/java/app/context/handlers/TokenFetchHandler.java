/*
 * Obtains or refreshes a token through the token channel as a login step, unless a passcode check
 * is still needed. An idle, initialized SDK or a forced refresh requests the token from escrow. An
 * unlocked token factory with an uninitialized model of auth type 2 sends the passcode instead.
 * Both paths finish in onTokenReceived or onTokenUpdated, and all other cases continue the chain
 * at once.
 */
package app.context.handlers;

import android.content.ComponentName;
import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import escrow.data.TokenRecord;
import app.login.passcode.SdkContextManager;
import app.sdk.context.SdkContextHolder;

/**
 * Requests a token through the token channel.
 */
public class TokenFetchHandler extends LoginCheckBase implements TokenChannel.TokenChannelListener {

    public SdkContextManager.ConfigHolder tokenRequest;
    public SdkContextManager.ResultCallback callback;
    /**
     * When true, the token is requested from escrow even if the SDK is not idle or the model is
     * not initialized.
     */
    public boolean forceRefresh;
    public SDKDataModel model;

    public TokenFetchHandler(Context context,
                             SdkContextManager.ResultCallback callback,
                             SdkContextManager.ConfigHolder request,
                             boolean forceRefresh) {
        this.context = context;
        this.callback = callback;
        this.tokenRequest = request;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        model = dataModel;
        begin(dataModel);
        // When a passcode check is needed, no token work is done and the chain simply continues.
        if (!needsPasscodeCheck(dataModel)) {
            if ( isIdleAndRegistered() || forceRefresh) {
                requestToken();
                return;
            }

            if (needsTokenRefresh()) {
                final TokenChannel channel = ((UnifiedPinProvider) context).getTokenChannel();
                // The listener is added before the request and removed in the callbacks, so one
                // request never triggers the handler twice.
                channel.addListener(this);
                channel.sendPasscode(KeyEscrowManager.loadEscrowKey(context),
                        tokenRequest.getSettings().buildKeyBytes(),
                        dataModel.parseAuthMetaData(tokenRequest.getSettings().buildKeyChars(), 2));
                return;
            }
        }
        complete(model);

    }

    @Override
    public void onStateChanged(boolean state) {

    }

    @Override
    public void onServiceConnected(ComponentName name, TokenChannel channel, TokenData data) {

    }

    @Override
    public void onTokenReceived(boolean success, byte[] tokenBytes) {
        ((UnifiedPinProvider)context).getTokenChannel().removeListener(this);
        // A received token sets both model flags true and flushes pending settings. A failure
        // still continues the chain, only without those updates.
        if (success) {
            model.setFlags(true, true);
            model.flushPendingSettings();
        }
        complete(model);
    }

    @Override
    public void onTokenUpdated(boolean success, byte[] tokenBytes) {
        ((UnifiedPinProvider)context).getTokenChannel().removeListener(this);
        if (success) {
            complete(model);
        } else {
            // A failed update reports a rotation failure to the callback and does not continue the
            // chain.
            callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_INIT_ROTATION_FAILURE));
        }
    }

    @Override
    public void complete(SDKDataModel dataModel) {
        super.complete(dataModel);
    }

    public final boolean isIdleAndRegistered() {
        return SdkContextHolder.getContext().getState() == SDKContext.State.IDLE && model.isInitialized();
    }

    public final void requestToken() {
        TokenChannel tokenChannel = ((UnifiedPinProvider)context).getTokenChannel();
        tokenChannel.addListener(this);
        tokenChannel.requestTokenFromEscrow(buildTokenRequest(), tokenRequest.getSettings().buildKeyBytes(),
                ((UnifiedPinProvider)context).getTokenFactory().getStorage().getMetadata());
    }

    public final TokenRecord buildTokenRequest() {
        final TokenRecord record = new TokenRecord();
        record.setTokenBytes(model.getSecret());
        record.setConsoleVersion(model.getConsoleVersion());
        record.setUserId(model.getUserId());
        record.setServerUrl(model.getHostname());
        // Token bytes, console version, user id and server URL are copied from the model; the
        // client id is always set empty.
        record.setClientId("");
        return record;
    }

    public final boolean needsTokenRefresh() {
        // The passcode path is tried only when the factory is unlocked, the model is not
        // initialized and the auth type is 2. process checks the escrow conditions first, so those
        // take precedence.
        return !((UnifiedPinProvider)context).getTokenFactory().isLocked() && !model.isInitialized() && model.getAuthType() == 2;
    }
}
