/*
 * Rotates to a new token supplied by the caller. call() rejects an unusable token and otherwise
 * runs the base rotation. Its rotate step opens a storage transaction, stores and caches the new
 * token, and starts an idle SDK context with the old key. When escrow is required and not yet in
 * place for this key, it fills the escrow record from the secure preferences and the SDK data
 * model's secret. It then stores the serialized token as the escrow key.
 */
package app.rotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.TokenData;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import app.util2.Logger2;
import app.di.ServiceLocator;
import escrow.data.EscrowKeyManager;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class PinRotationTask extends KeyRotationTask implements Callable<Boolean> {
    public static final String LOG_TAG = "d";


    /**
     * Resolved from the service locator at construction. Only its secret is read, and it goes into
     * the escrow record.
     */
    public final SDKDataModel dataModel;
    public final app.auth.token.TokenData newToken;

    public PinRotationTask(Context context, byte[] oldKey, app.auth.token.TokenData newToken) {
        super(context, oldKey);
        this.dataModel = ServiceLocator.get(SDKDataModel.class);
        this.newToken = newToken;
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public boolean rotate(byte[] oldKey, SDKContext sdkContext, EscrowKeyManager escrowKeyManager, TokenData dataModel, TokenFactory tokenFactory, TokenManager tokenStorage) {
        // Everything up to endTransaction or flush (which drops the transaction) in the base class belongs to this
        // transaction.
        tokenFactory.getStorage().beginTransaction();
        Logger2.info("PBERotate", "SITH Transaction started !!");

        // The new token is stored and cached before the context starts, so the base class's
        // rotateToken reads it from the cache.
        tokenFactory.storeToken(newToken);
        tokenStorage.setToken(newToken);
        Logger2.info("PBERotate", "cache set to new token ");

        try {
            if (sdkContext.getState() == SDKContext.State.IDLE) {
                Logger2.info("PBERotate", "Initialize sdk as it is in idle state ");
                sdkContext.startWithKeyData(sdkContext.getContext(), oldKey);
            }
        } catch (Exception exception) {
            Logger2.error("PBERotate", "exception while initializing sdkContext", exception);
            // A failed start drops the transaction and restores the snapshot, so the old token
            // stays in force.
            tokenFactory.getStorage().flush();
            tokenStorage.clearToken();
            tokenFactory.getStorage().putEncryptedToken(this.savedToken);
            return false;
        }


        SharedPreferences securePrefs = sdkContext.getDefaultStorage();
        if (securePrefs != null) {
            // ready needs complete escrow and the old key equal to the new token's encryption, as
            // with an unchanged key. A changed key therefore always escrows again when escrow is
            // required.
            boolean ready = escrowKeyManager.isEscrowComplete() && Arrays.equals(oldKey, tokenFactory.encryptToken(newToken));

            Logger2.info("PBERotate", "SITH isEscrowRequired " + ready);

            if (escrowKeyManager.isEscrowRequired() && !ready) {
                Logger2.info("PBERotate", "setting escrow dataModel from securePrefs");
                // Missing preferences give empty strings and a user ID of 0.
                dataModel.setServerUrl(securePrefs.getString("host", ""));
                dataModel.setClientId(securePrefs.getString("userAgent", ""));
                dataModel.setConsoleVersion(securePrefs.getString("console_version", ""));
                byte[] tokenByte = this.dataModel.getSecret();
                dataModel.setTokenBytes(tokenByte);
                dataModel.setUserId(securePrefs.getLong("userId", 0L));

                // Escrow is reset and the serialized new token is stored as the escrow key, ahead
                // of the base class's escrow check.
                escrowKeyManager.resetEscrow();
                Logger2.info("PBERotate", "SITH Escrow has been reset");

                byte[] serializedToken = tokenFactory.serializeToken(newToken);
                escrowKeyManager.storeEscrowKey(serializedToken);
            }

            return true;

        } else {
            // Without default storage, the rotation is undone in the same way as a failed start.
            tokenFactory.getStorage().flush();
            tokenStorage.clearToken();
            tokenFactory.getStorage().putEncryptedToken(this.savedToken);
            return false;
        }

    }

    @Override
    public Boolean call() throws Exception {

        Logger2.info("PBERotate", "SITH " + LOG_TAG + " rotation called ");

        // An unusable token stops the task before any storage transaction starts.
        if (!newToken.isUsable()) {
            Logger2.info("PBERotate", "PBE: newToken is invalid UnifiedInputRotationTask return false");
            return false;
        }

        return super.call();
    }
}
