/*
 * Makes sure an escrow key is available, and that the token channel holds the passcode, before
 * login continues. process picks exactly one path: complete when needsPasscodeCheck holds, create
 * the key when the SDK context is IDLE, verify it when useEscrowKey is set, and otherwise go to
 * loadTokenKey. Key creation and verification run on DefaultQueue and resume in FutureListener
 * callbacks. loadTokenKey either completes or calls initTokenChannel, which completes once the
 * channel reports a successful update. Failures reach the caller's callback as
 * SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE, or as SDK_FORGOT_PASSCODE_FAILED for verification.
 */
package app.context.handlers;

import android.content.ComponentName;
import android.content.Context;
import android.util.Base64;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import app.login.passcode.SdkContextManager;
import app.login.passcode.SdkContextManager.ResultCallback;
import app.sdk.context.SdkContextHolder;
import app.settings2.DefaultQueue;
import app.settings2.FutureListener;
import app.util2.Logger2;

/** Creates or verifies the escrow key and initializes the token channel when needed.
 */
public class EscrowKeyHandler extends LoginCheckBase {

    public ResultCallback callback;
    public SdkContextManager.ConfigHolder authenticator;
    public SDKDataModel dataModel;
    public boolean useEscrowKey;

    public EscrowKeyHandler(Context context, ResultCallback callback, boolean useEscrowKey, SdkContextManager.ConfigHolder authenticator) {
        this.callback = callback;
        // This sets the context field inherited from LoginCheckBase. Every later path casts it to
        // UnifiedPinProvider.
        this.context = context;
        this.authenticator = authenticator;
        this.useEscrowKey = useEscrowKey;
    }

    @Override
    public void process(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        begin(dataModel);

        // This check must come first. It is true for any context that is not a UnifiedPinProvider,
        // so the casts in the other branches only ever run on a UnifiedPinProvider.
        if (needsPasscodeCheck(dataModel)) {
            complete(dataModel);
        } else if(SdkContextHolder.getContext().getState() == SDKContext.State.IDLE){
            createEscrowKey();
        } else if(useEscrowKey) {
            verifyEscrowKey();
        } else {
            loadTokenKey();
        }
    }

    /**
     * Registers a one-shot listener, then sends the escrow key, the key bytes from the
     * authenticator settings and the metadata parsed with type 2. Completion happens only in
     * onTokenUpdated.
     */
    public final void initTokenChannel(byte[] escrowKey) {
        ((UnifiedPinProvider) context).getTokenChannel().addListener(new TokenChannel.TokenChannelListener() {
            @Override
            public void onTokenReceived(boolean result, byte[] token) {
                //do nothing
            }

            @Override
            public void onTokenUpdated(boolean result, byte[] token) {
                ((UnifiedPinProvider) context).getTokenChannel().removeListener(this);
                // The listener removes itself first, so it reacts to only one update per send.
                if (result) {
                    complete(dataModel);
                } else {
                    callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }
            }

            @Override
            public void onStateChanged(boolean connected) {
                //do nothing
            }

            @Override
            public void onServiceConnected(ComponentName name, TokenChannel tokenChannel, TokenData tokenData) {
                //do nothing
            }
        });
        ((UnifiedPinProvider) context).getTokenChannel().sendPasscode(escrowKey, authenticator.getSettings().buildKeyBytes(),
                dataModel.parseAuthMetaData(authenticator.getSettings().buildKeyChars(), 2));
    }

    public final void createEscrowKey() {
        DefaultQueue
                .submit(() -> {
                    // The fetched key is Base64 text. It is decoded and unwrapped by the token
                    // factory to start the SDK context, and the encoded text is what the task
                    // returns.
                    String encodedKeyStoreEncryptedKey = ((UnifiedPinProvider) context).getEscrowKeyManager().fetchEscrowKey(context, dataModel.getTokenData());
                    byte[] key = ((UnifiedPinProvider) context).getTokenFactory().unwrapKey(Base64.decode(encodedKeyStoreEncryptedKey, Base64.DEFAULT));
                    SdkContextHolder.getContext().startWithKeyData(context, key);
                    return encodedKeyStoreEncryptedKey;
                })
                .addListener(new FutureListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The key is saved as "init_escrow_key" and flushed before loadTokenKey
                        // runs, so the setting is written even if the token channel step fails
                        // later.
                        dataModel.putPendingSetting("init_escrow_key", result);
                        dataModel.flushPendingSettings();
                        loadTokenKey();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Any exception from the task (fetch, decode, unwrap or context start)
                        // maps to this one status; the original exception is not passed on.
                        callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                    }
                });
    }

    /**
     * Completes directly unless the auth type is 2 and deriveKey returns null for the current key
     * bytes. Example: type 1 completes; type 2 with a derivable key completes; type 2 with no
     * derived key first initializes the token channel.
     */
    public final void loadTokenKey(){
        byte[] escrowKey = KeyEscrowManager.loadEscrowKey(context);
        // username/password authentication without a derived token key needs the token channel initialized
        if (dataModel.getLoginSettings().getPasscodePolicy().getAuthenticationType() == 2 && ((UnifiedPinProvider) context).getTokenFactory().deriveKey(authenticator.getSettings().buildKeyBytes()) == null) {
            initTokenChannel(escrowKey);
        } else {
            complete(dataModel);
        }
    }

    public final void verifyEscrowKey() {
        DefaultQueue.submit(() -> ((UnifiedPinProvider) context).getEscrowKeyManager().fetchEscrowKey(context, dataModel.getTokenData()))
                .addListener(new FutureListener<String>() {
                    @Override
                    public void onSuccess(String encodedKeyStoreEncryptedKey) {
                        byte[] decrypted = ((UnifiedPinProvider) context).getTokenFactory().unwrapKey(Base64.decode(encodedKeyStoreEncryptedKey, Base64.DEFAULT));
                        // A null unwrap result is sent down the failure path, so it ends in the
                        // same SDK_FORGOT_PASSCODE_FAILED error as a failed fetch.
                        if(decrypted != null) {
                            complete(dataModel);
                        } else {
                            onFailure(new Exception("Cannot decrypt from key using escrow"));
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger2.error("InitWithEscrowKeyhandle", "Escrow key verification failed", e);
                        callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_FORGOT_PASSCODE_FAILED));
                    }
                });
    }

}
