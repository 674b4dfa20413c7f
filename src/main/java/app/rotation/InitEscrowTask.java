/*
 * Sets up the PIN-derived token and escrow when a passcode is entered. call() first creates a new
 * token and escrow key if the token factory is unlocked. It then derives a master key from the
 * passcode and starts the SDK context with it when the context is idle or a rotation is forced,
 * and checks that the configuration holds data. On success the token is rebuilt from storage and
 * cached, and escrow data is sent while escrow is incomplete. A failed key or a failed escrow
 * resets and clears the SDK context, and the task returns false.
 */
package app.rotation;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;

import app.auth.channel.TokenData;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenFactory;
import app.auth.token.WrappedKeyMaterial;
import app.crypto.CryptoStore;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import escrow.data.EscrowKeyManager;

import java.util.concurrent.Callable;

public class InitEscrowTask implements Callable<Boolean> {
    public final byte[] passcode;
    public final TokenData dataModel;
    public final boolean forceRotate;
    public final AuthMetaData authMetaData;
    public final TokenFactory tokenFactory;
    public final UnifiedPinProvider tokenProvider;
    public final EscrowKeyManager escrowManager;
    public Context context;

    public InitEscrowTask(Context context, TokenData dataModel,
                          byte[] passcode, AuthMetaData authMetaData,
                          boolean forceRotate)
    {
        this.passcode = passcode;
        this.context = context;
        this.authMetaData = authMetaData;
        this.dataModel = dataModel;
        this.forceRotate = forceRotate;
        // The application context must implement UnifiedPinProvider, or this cast throws
        // ClassCastException. The factory and escrow manager are resolved once here and reused by
        // call().
        this.tokenProvider = (UnifiedPinProvider) context.getApplicationContext();
        this.tokenFactory = tokenProvider.getTokenFactory();
        this.escrowManager = this.tokenProvider.getEscrowKeyManager();
    }

    /**
     * Key material is the passcode wrapped by the factory, and every other field is read as
     * stored, so storage must already be populated when this runs.
     */
    public final app.auth.token.TokenData buildToken()
    {
        return new WrappedKeyMaterial(tokenFactory.wrapKey(passcode),
                tokenFactory.getStorage().getUserId(),
                tokenFactory.getStorage().getString(1),
                tokenFactory.getStorage().getStringAt(1),
                tokenFactory.getStorage().getEncryptedToken(),
                tokenFactory.getStorage().getPzleBox(),
                tokenFactory.getStorage().getMetadata(),
                tokenFactory.getStorage().getString(2),
                tokenFactory.getStorage().getStringAt(2),
                tokenFactory.getStorage().getVersion());
    }

    @Override
    public Boolean call() throws Exception
    {
        SDKContext sdkContext = SdkContextHolder.getContext();
        SDKContext.State sdkContextState = sdkContext.getState();
        Logger2.info("PBEInit", "InitWithPasswordAndEscrowTask initializing sdk context");

        if(!tokenFactory.isLocked())
        {
            // Only an unlocked factory creates a bundle. The bundle holds a nested token bundle
            // and escrow key bytes, and both must be present before anything is stored.
            Bundle passcode = tokenFactory.createBundle(this.passcode, authMetaData, escrowManager.isEscrowRequired());
            if (passcode != null) {
                Bundle token = passcode.getBundle("token_key");
                byte[] escrowData = passcode.getByteArray("escrow_key");
                if (token != null && !ArrayUtils2.isEmpty(escrowData)) {
                    WrappedKeyMaterial tokenData = new WrappedKeyMaterial(token);
                    escrowManager.storeEscrowKey(escrowData);
                    tokenProvider.getTokenStorage().setToken(tokenData);
                    escrowManager.resetEscrow();
                    Logger2.info("PBEInit", "InitWithPasswordAndEscrowTask created token for first time !!!");
                }
            }
        }

        // status stays true when no key work is needed, so the token is still rebuilt and cached
        // below. Examples are an empty passcode, or a started context without forceRotate.
        boolean status = true;

        // Example: with a non-empty passcode and an already started context, the key is re-derived
        // and the context restarted only when forceRotate is true.
        if (!ArrayUtils2.isEmpty(this.passcode) && (sdkContextState == SDKContext.State.IDLE || forceRotate)) {
            Logger2.info("PBEInit", "sdk context in idle state... initializing");

            final byte[] masterKey = tokenFactory.deriveKey(passcode);
            if (!ArrayUtils2.isEmpty(masterKey)) {
                sdkContext.startWithKeyData(this.context, masterKey);
                CryptoStore securePrefs = sdkContext.getConfiguration();
                // A null configuration, or one without data, counts as a wrong key.
                status = securePrefs != null && securePrefs.hasData();
                if (!status) {
                    // A wrong key leaves no data. The context is reset so the wrong key does not
                    // stay active.
                    SdkContextHolder.reset();
                    SdkContextHolder.getContext().clearData(this.context.getApplicationContext());
                    String errorMessage = "invalid token for master key manager";
                    Logger2.error("PBEInit", errorMessage);
                }
            }
            else
            {
                // An empty derived key fails the task without touching the SDK context.
                status = false;
            }
        }

        // The token is rebuilt and cached only after the key checks pass, so a failed start leaves
        // the cached token in place.
        if (status)
        {
            app.auth.token.TokenData token = buildToken();
            Logger2.info("PBEInit", "InitWithAlarmManagerOrP2PChannelTask getToken " + token.isUsable());
            tokenProvider.getTokenStorage().setToken(token);
        }

        // Escrow is attempted only after success and only while it is incomplete. A failure here
        // undoes the SDK start in the same way as a wrong key.
        if(status && !escrowManager.isEscrowComplete() && dataModel != null)
        {
            if(escrowManager.escrowData(this.context, dataModel) != DefaultEscrowKeyManager.Result.SUCCESS)
            {
                status = false;
                Logger2.error("PBEInit", "unable to escrow ,deinit the sdkContext !!!");
                SdkContextHolder.reset();
                SdkContextHolder.getContext().clearData(this.context.getApplicationContext());
            }
        }
        else if (status && !escrowManager.isEscrowComplete() && dataModel == null)
        {
            // Without a data model nothing is escrowed, but status stays true, so initialization
            // still reports success.
            Logger2.error("PBEInit", "Need to escrow dataModel was empty");
        }

        return status;
    }
}
