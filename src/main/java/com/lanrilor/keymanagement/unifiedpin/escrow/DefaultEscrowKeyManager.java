package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.auth.channel.TokenData;
import app.auth.channel.UnifiedPinProvider;
import escrow.data.EscrowKeyManager;
import escrow.data.TokenRecord;
import app.login.passcode.SdkDataModelImpl;
import app.sdk.settings.ApplicationConfigProvider;
import app.sdk.settings.SettingFlags;
import d.a.keyguard.KeyGuard;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

import java.util.Arrays;

/**
 * Escrow key manager which handles the flow of the escrow key with its life cycle:
 * sending it to the console, fetching it back and tracking whether it was escrowed.
 *
 * !!!   This is NOT an android service   !!!
 */
public class DefaultEscrowKeyManager implements EscrowKeyManager {
    // The escrowed flag is kept in SharedPreferences
    public final SharedPreferences preferences;
    public final Context context;
    /**
     * Starts null for each instance. Only storeEscrowKey and resendEscrowKey set it.
     */
    public byte[] escrowKey = null;

    public DefaultEscrowKeyManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    @Override
    public String fetchEscrowKey(Context context, TokenData tokenData) {
        String key = null;
        try {
            FetchEscrowedKeyMessage fetchKey = new FetchEscrowedKeyMessage(context,
                    tokenData.getUserId(), tokenData.getClientId(), tokenData.getTokenBytes(),
                    tokenData.getServerUrl(), tokenData.getConsoleVersion());
            fetchKey.send();
            key = fetchKey.getEncodedKey();
        } catch (Exception e) {
            Logger2.error("PBEChannelToken", "Unable to fetch the escrowed key");
        }
        boolean gotKey = !TextUtils.isEmpty(key);
        Logger2.info("PBEChannelToken", "fetchEscrowKey fetch escrow got key " + gotKey);
        return key;
    }

    /**
     * commit() writes synchronously, so the flag is saved before the method returns.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public void resetEscrow() {
        // this just updates the flag for whether we are escrowed or not
        preferences.edit().putBoolean("passcode_escrowed", false).commit();
    }

    /**
     * Keeps the key to be escrowed and clears the escrowed flag.
     *
     * @param encKey - the encryption key
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public void storeEscrowKey(@NonNull byte[] encKey) {
        // this just updates the flag for whether we are escrowed or not
        preferences.edit().putBoolean("passcode_escrowed", false).commit();

        // The caller's array is kept by reference, not copied. A later zero fill in escrowData
        // also wipes the caller's bytes.
        KeyGuard.storeByteKey(encKey, 100);
        escrowKey = encKey;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public Result escrowData(Context context, TokenData tokenData) {
        // With no stored key, no request is sent and the escrowed flag is left unchanged.
        byte[] escrowKey = getEscrowKey();
        if (ArrayUtils2.isEmpty(escrowKey)) {
            return Result.NO_ESCROW;
        }
        Logger2.info("PBEChannelToken", "SITH sendEscrowKey doing escrow");
        PostEscrowKeyMessage postMsg = new PostEscrowKeyMessage(context,
                tokenData.getUserId(), tokenData.getClientId(), escrowKey, tokenData.getTokenBytes(), tokenData.getServerUrl(), tokenData.getConsoleVersion());
        postMsg.send();
        int statusCode = postMsg.getResponseStatusCode();
        Result result;
        // Only 200 sets the flag and zeros the key in place, which also clears the field, since
        // both point to the same array. 403 maps to INCORRECT_HMAC. Any other status, including
        // other 2xx codes, is FAILURE, and the key is kept.
        switch (statusCode) {
            case 200:
                result = Result.SUCCESS;
                preferences.edit().putBoolean("passcode_escrowed", true).commit();
                // clear
                Arrays.fill(escrowKey, (byte) 0);
                break;
            case 403:
                result = Result.INCORRECT_HMAC;
                break;
            default:
                result = Result.FAILURE;
        }
        Logger2.info("PBEChannelToken", "SITH sendEscrowKey return server response " + statusCode);

        return result;
    }

    @Override
    public boolean isEscrowComplete() {
        boolean isEscrowed = preferences.getBoolean("passcode_escrowed", false);
        return isEscrowed;
    }

    /**
     * Escrow is required unless the flags hold a Boolean isEscrowDisabled set to true; a missing
     * or non-Boolean value keeps the default. When escrow is disabled, calling this also triggers
     * resendEscrowKey.
     */
    @Override
    public boolean isEscrowRequired() {
        boolean isRequired = true;

        //If the SDK consumer has set the flags to disable escrow then set the
        //required flag to false.
        if (context instanceof ApplicationConfigProvider) {
            SettingFlags flags = ((ApplicationConfigProvider) context).getFlags();
            if (flags != null) {
                Object disabled = flags.get("isEscrowDisabled");
                if (disabled != null && disabled instanceof Boolean) {
                    isRequired = !((Boolean) disabled);
                }
            }
        }
        if (!isRequired) {
            // if escrow is disabled, overwrite the escrowed key and clear the escrowed state
            resendEscrowKey();
        }
        return isRequired;
    }

    public final void resendEscrowKey() {
        boolean escrowComplete = isEscrowComplete();
        if (escrowComplete) {
            // send a zeroed key in place of the escrowed one
            if (escrowKey == null || ArrayUtils2.isEmpty(escrowKey)) {
                // A null or empty field is replaced by a 32-byte array. Either way the array is
                // zero-filled before being posted.
                escrowKey = new byte[32];
            }
            Arrays.fill(escrowKey, (byte) 0);
            final SdkDataModelImpl sdkDataModel = new SdkDataModelImpl(context);
            TokenData tokenData = new TokenRecord(sdkDataModel.getHostname(),
                    sdkDataModel.getSecret(), sdkDataModel.getConsoleVersion(), "", sdkDataModel.getUserId());
            Result tokenStorageResult = escrowData(context, tokenData);
            if (tokenStorageResult == Result.SUCCESS) {
                // If the post fails, the flag stays true, so the next call to isEscrowRequired
                // tries again.
                resetEscrow();
                ((UnifiedPinProvider) context).getTokenFactory().getStorage().putValue("");
            }

        }
    }

    // Outcome of an escrow attempt.

    public enum Result {
        NO_ESCROW, SUCCESS, INCORRECT_HMAC, FAILURE
    }

    public final byte[] getEscrowKey() {
        return escrowKey;
    }
}
