package app.rotation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.auth.channel.TokenData;
import escrow.data.EscrowKeyManager;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import app.auth.token.WrappedKeyMaterial;
import app.util2.Logger2;

import java.util.concurrent.Callable;

/**
 * Rotation task that rebuilds the token from the key data and resets the escrow key when escrow is required.
 */
 public class TokenRotateTask extends KeyRotationTask implements Callable<Boolean> {

    /**
     * Logged as part of the rotation message in call().
     */
    public static final String tag = "e";
    public final SDKDataModel dataModel = org.koin.java.KoinJavaComponent.get(SDKDataModel.class);
    public final byte[] oldEscrow;
    public final AuthMetaData authMetaData;

    public TokenRotateTask(Context context, byte[] keydata, byte[] oldEscrow, AuthMetaData authMetaData){
        super(context, keydata);
        this.oldEscrow = oldEscrow;
        this.authMetaData = authMetaData;
    }

    @Override
    public boolean rotate(byte[] keydata, SDKContext context, EscrowKeyManager escrowKeyManager, TokenData storage, TokenFactory keyWrapper, TokenManager tokenManager) {
        // Non-short-circuit AND: escrow is redone only when it is required and not yet complete.
        boolean isEscrowRequired = !escrowKeyManager.isEscrowComplete() & escrowKeyManager.isEscrowRequired();
        // Picks which createBundle overload is used below.
        boolean isEP1Valid = keyWrapper.isLocked();
        Logger2.info("PBERotate", "SITH isEscrowRequired "+ isEscrowRequired + " isEP1Valid "+ isEP1Valid);
        // An idle SDK context is initialized with the key data before its preferences are read.
        if (context.getState() == SDKContext.State.IDLE) {
            Logger2.info("PBERotate", "Initialize sdk as it is in idle state ");
            context.startWithKeyData(context.getContext(), keydata);
        }

        SharedPreferences prefs = context.getDefaultStorage();

        // Without preferences the rotation reports failure before any transaction is begun or
        // token is replaced.
        if (prefs == null) {
            return false;
        } else {

            // The storage transaction is begun here but not ended in this method.
            keyWrapper.getStorage().beginTransaction();

            Logger2.info("PBERotate", "SITH Transaction started !!");
            Bundle bundle;
            if (isEP1Valid) {
                bundle = keyWrapper.createBundle(this.oldEscrow, keydata, this.authMetaData, isEscrowRequired);
            } else {
                bundle = keyWrapper.createBundle(this.oldEscrow, this.authMetaData, isEscrowRequired);
            }
            // The new token is read from the "token_key" sub-bundle produced by createBundle.
            final WrappedKeyMaterial tokenData = new WrappedKeyMaterial(bundle.getBundle("token_key"));
            Logger2.info("PBERotate", "cache set to new token ");
            // The token is stored before being cached, so listeners and waiting threads see the
            // new token.
            tokenManager.isSameToken(tokenData);
            tokenManager.setToken(tokenData);
            if (isEscrowRequired) {
                Logger2.info("PBERotate", "setting escrow dataModel from securePrefs");
                // Missing preferences fall back to empty strings and a user id of 0.
                storage.setServerUrl(prefs.getString("host", ""));
                storage.setClientId(prefs.getString("userAgent", ""));
                storage.setConsoleVersion(prefs.getString("console_version", ""));
                storage.setTokenBytes(this.dataModel.getSecret());
                storage.setUserId(prefs.getLong("userId", 0L));

                Logger2.info("PBERotate",
                        "Escrow has been reset because there was no previous escrow");
                // The old escrow is reset before the new escrow key from the bundle is stored.
                escrowKeyManager.resetEscrow();
                escrowKeyManager.storeEscrowKey(bundle.getByteArray("escrow_key"));
            }
            return true;
        }
    }

     @Override
     public Boolean call() throws Exception {
         Logger2.info("PBERotate",
                 "SITH " + this.tag + " rotation called ");
         // The rotation itself runs through the superclass call().
         return super.call();
     }
}
