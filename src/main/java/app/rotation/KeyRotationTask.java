/*
 * Base class for moving the key that protects the SDK context from an old key to one derived from
 * a new token. call() runs initializeSdk, which checks the old key and then hands off to the
 * subclass's rotate. The old key is checked against the started configuration or, when the context
 * is idle, against a cipher store. If escrow is required and incomplete, it is sent again from the
 * escrowData record that rotate was given to fill. rotateToken then rekeys the context, ends the
 * storage transaction and caches the token. Each failure path flushes storage, clears the cache
 * and restores the puzzle-box snapshot taken in the constructor.
 */
package app.rotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.sdk.context.SDKContext;

import app.auth.channel.TokenData;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import app.crypto.VersionedCipherStore;
import app.p2p.ChannelRegistry2;
import app.p2p.P2PChannel;
import app.pbe.DefaultTokenChangeChannel;
import app.sdk.context.SdkContextHolder;
import app.util2.Logger2;
import escrow.data.EscrowKeyManager;
import escrow.data.TokenRecord;
import keychain.sdk.KeyChainSDKContext;

import java.util.Arrays;

public abstract class KeyRotationTask {


    public final Context context;
    public final byte[] oldKey;
    public final byte[] savedToken;
    /**
     * Escrow payload that starts empty, is handed to rotate for filling, and is later sent by
     * rotateEscrow.
     */
    public final TokenRecord escrowData;

    public KeyRotationTask(Context context, byte[] oldKey) {
        this.context = context;
        this.oldKey = oldKey;
        // Snapshot of the stored puzzle-box key taken before any rotation work starts. Every
        // rollback path writes it back with putEncryptedToken.
        this.savedToken = ((UnifiedPinProvider) context.getApplicationContext()).getTokenFactory().getStorage().getPzleBox();
        this.escrowData = new TokenRecord();
    }


    /**
     * Subclasses perform the rotation steps here. true lets call() go on to escrow and token
     * rotation, and false ends it with false.
     */
    public abstract boolean rotate(byte[] oldKey,
                                   SDKContext sdkContext,
                                   EscrowKeyManager escrowKeyManager,
                                   TokenData dataModel,
                                   TokenFactory tokenFactory,
                                   TokenManager tokenStorage);

    /**
     * Returns true only when rotateToken produces a token. The application context must implement
     * both UnifiedPinProvider and ChannelRegistry2, or these casts throw.
     */
    public Boolean call() throws Exception {
        // Initialize the sdk context with the old pass code, escrow if required,
        // then rotate the token; on failure the transaction is cancelled
        KeyChainSDKContext sdkContext = (KeyChainSDKContext)SdkContextHolder.getContext();
        Context applicationContext = context.getApplicationContext();
        final UnifiedPinProvider provider = (UnifiedPinProvider) applicationContext;

        TokenFactory tokenFactory = provider.getTokenFactory();
        TokenManager tokenStorage = provider.getTokenStorage();
        EscrowKeyManager escrowKeyManager = provider.getEscrowKeyManager();


        app.auth.token.TokenData newToken = null;
        final boolean sdkInitialized = initializeSdk(sdkContext, escrowKeyManager, tokenFactory, tokenStorage);
        if (sdkInitialized) {
            Logger2.info("PBERotate", "SITH isInitAndPrepSuccess is true");
            boolean ready = escrowKeyManager.isEscrowComplete();

            // escrow again only when it is required and not complete yet
            ready = !ready & escrowKeyManager.isEscrowRequired()
                    ? rotateEscrow(sdkContext, escrowKeyManager).equals(DefaultEscrowKeyManager.Result.SUCCESS)
                    : ready;

            // Rotation proceeds when escrow is done or not needed. Otherwise the transaction is
            // dropped and the snapshot restored.
            if (ready || !escrowKeyManager.isEscrowRequired()) {
                newToken = rotateToken(sdkContext, (ChannelRegistry2)applicationContext, tokenFactory, tokenStorage);
            } else {
                Logger2.info("PBERotate", "SITH failed prepare cancel transaction reset cache");
                tokenFactory.getStorage().flush();
                tokenStorage.clearToken();
                tokenFactory.getStorage().putEncryptedToken(this.savedToken);
            }

        }

        Logger2.info("PBERotate", "SITH UnifiedInputRotationTask return " + " newToken" + (newToken != null ? newToken.isUsable() : null));
        return newToken != null;
    }

    public final boolean initializeSdk(SDKContext context, EscrowKeyManager escrowManager, TokenFactory tokenFactory, TokenManager tokenStorage) {
        boolean isSuccess = false;
        // The state is read from the holder's context, while verification uses the context
        // parameter.
        final SDKContext.State sdkContextState = SdkContextHolder.getContext().getState();
        try {
            Logger2.info("PBERotate", "sdk context state " + sdkContextState);
            if (oldKey != null) {
                // A started context checks the Base64 text of the old key against its
                // configuration. An idle context accepts the key when a cipher store opened with
                // it returns a non-empty key.
                boolean verified = sdkContextState != SDKContext.State.IDLE
                        ? context.getConfiguration().verify(Base64.encodeToString(oldKey, Base64.DEFAULT))
                        : !TextUtils.isEmpty(new VersionedCipherStore(this.context, oldKey).getKey());
                if (!verified) {
                    Logger2.error("PBERotate", "invalid token for master key manager");
                } else {
                    isSuccess =  rotate(oldKey, context, escrowManager, escrowData, tokenFactory, tokenStorage);
                }
            } else {
                Logger2.error("PBERotate", "could not getMasterKeyPasscode");
            }

        } catch (Exception exception) {
            Logger2.error("PBERotate", "exception while initializing sdkContext", exception);
        }
        return isSuccess;
    }

    public final app.auth.token.TokenData rotateToken(SDKContext sdkContext, ChannelRegistry2 channelRegistry, TokenFactory tokenFactory, TokenManager tokenStorage) {
        // The token is read before the state check. An idle context returns null, which call()
        // treats as failure, and the snapshot is not restored on this path.
        app.auth.token.TokenData existingToken = tokenStorage.getToken();
        if (sdkContext.getState() == SDKContext.State.IDLE)
            return null;

        if (oldKey != null) {

            final P2PChannel pinChangedChannel = channelRegistry.getChannel(DefaultTokenChangeChannel.buildChannelId(context));

            // The new key is the factory's encryption of the cached token. unlock switches the
            // context from the old key to the new one only when they differ, so re-entering the
            // same PIN skips it.
            byte[] newPasscode = tokenFactory.encryptToken(existingToken);
            if (newPasscode != null) {
                if (!Arrays.equals(oldKey, newPasscode)) {
                    sdkContext.unlock(context, oldKey, newPasscode);
                    Logger2.info("PBERotate", "Master Key rotation has been done");
                }

                // Ends the storage transaction before the version upgrade below;
                // PinRotationTask.rotate is where such a transaction begins.
                tokenFactory.getStorage().endTransaction();
                // A version 1 token moves to the layout with encrypted keys: entry 2 is removed
                // and the flag is set.
                if (existingToken.getVersion() == 1) {
                    // The storage keeps one version entry for the token and its keys.
                    tokenFactory.getStorage().removeEntry(2);
                    tokenFactory.getStorage().putFlag(true);
                    Logger2.info("PBERotate", "Rotating to Token with encrypted keys");
                }

                Logger2.info("PBERotate", "SITH endTransaction");
                tokenStorage.setToken(existingToken);
                // The channel is looked up by an ID built from the context. Its isReady call is
                // the only notice of the change, and a missing channel is only logged.
                if (pinChangedChannel != null) {
                    pinChangedChannel.isReady();
                } else {
                    Logger2.error("PBERotate", "Rotation done not broadcasting change of passcode");
                }

                Logger2.info("PBERotate", "SITH broadcast done on channel for rotate and token has been stored");
            } else {
                Logger2.info("PBERotate", "SITH cannot get P cancel transaction reset cache");
                tokenFactory.getStorage().flush();
                tokenStorage.clearToken();
                tokenFactory.getStorage().putEncryptedToken(this.savedToken);
                return null;
            }
        }
        // With a null oldKey, the cached token is returned without rekeying.
        return existingToken;
    }

    public final DefaultEscrowKeyManager.Result rotateEscrow(SDKContext sdkContext, EscrowKeyManager escrowKeyManager) {
        // Escrow is sent only when the context has default storage; otherwise FAILURE is returned.
        final SharedPreferences securePrefs = sdkContext.getDefaultStorage();
        DefaultEscrowKeyManager.Result result = DefaultEscrowKeyManager.Result.FAILURE;
        if (securePrefs != null)
            result =  escrowKeyManager.escrowData(this.context, this.escrowData);
        else
            Logger2.info("PBERotate", "SITH skipping escrow");
        return result;

    }

}
