/*
 * Checks passcodes against a security configuration, counts failed attempts toward a lockout
 * limit, and sends passcodes over a token channel to authenticate or to enroll a new one.
 * submitPasscode hashes the input with hashPasscode, then either starts authenticateWithToken
 * directly when the SDK state is IDLE, or checks the hash locally and ends in onSuccess or
 * handleFailure. confirmNewPasscode requires a network connection and a matching confirmation,
 * runs validatePasscode and, on success, sends the escrow key and hash through
 * sendTokenWithPasscode. Attempt counts and the unlock flag are read and written only through the
 * shared PasscodeChainContext.
 */
package app.login.passcode;

import android.content.ComponentName;
import android.content.Context;
import android.util.Base64;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.SDKContext;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import escrow.data.TokenRecord;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import d.a.keyguard.KeyGuard;
import app.crypto.openssl.OpenSslCrypto;
import app.sdk.context.SdkContextHolder;
import app.biometrics.BiometricUtility;
import com.lanrilor.sdk.profile.PasscodePolicy;
import app.settings2.TaskFuture;
import app.util2.ArrayUtils2;
import app.util2.ByteConverter;
import app.util2.Logger2;
import app.util2.NetworkUtility;
import app.util2.SequenceChecker;
import app.di.ServiceLocator;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;

/**
 * PasscodeHandler is responsible for processing user-defined passcode and performing the necessary steps for authenticating user
 * with the passcode.
 */
public class PasscodeHandler {

    /**
     * Holds the attempt count, the lockout limit and the unlock state that the counting methods
     * below read and update.
     */
    public PasscodeChainContext context;
    /**
     * Read once in the constructor, so this is the policy the context returned at that moment;
     * getPasscodeMode returns -1 when it is null.
     */
    public PasscodePolicy passcodePolicy;

    public PasscodeHandler(PasscodeChainContext context) {
        this.context = context;
        this.passcodePolicy = context.getPasscodePolicy();
    }

    /**
     * Scans the whole array, so "abc1" gives true while "abcd" or "1234" give false; an empty
     * array gives false.
     */
    public static boolean hasLetterAndDigit(char[] passcode) {
        boolean hasLetter = false;
        boolean hasDigit = false;

        for (int i = 0; i < passcode.length; i++) {
            hasLetter = hasLetter || Character.isLetter(passcode[i]);
            hasDigit = hasDigit || Character.isDigit(passcode[i]);
        }

        return hasLetter && hasDigit;
    }

    /**
     * Counts every character that is neither a letter nor a digit, spaces included; for "ab! 1"
     * the result is 2.
     */
    public static int countSymbols(char[] passcode) {
        int symbolCount = 0;
        for (int i = 0; i < passcode.length; i++) {
            if (!Character.isLetterOrDigit(passcode[i])) {
                symbolCount++;
            }
        }

        return symbolCount;
    }

    public static boolean isCommonPasscode(char[] passcode) {
        return SequenceChecker.isSimplePattern(passcode);
    }

    /**
     * Counts the failure first, then tests lockout before the last-attempt case: with a limit of
     * 5, the third failure returns 4, the fourth returns 6 (one left) and the fifth returns 5.
     */
    public int handleFailure() {
        incrementAttempts();
        if (isLockedOut()) {
            return 5;  // locked out
        }
        if (isOneAttemptLeft()) {
            return 6;  // last passcode attempt

        }
        return 4;  // passcode did not match
    }
    
    public final boolean hasValidToken(byte[] passcode, Context appContext) {
        // Success means the token factory derived a non-null key from the hashed passcode; the
        // cast needs appContext to implement UnifiedPinProvider.
        boolean isSuccess = ((UnifiedPinProvider) appContext).getTokenFactory().deriveKey(passcode) != null;
        return isSuccess;
    }


    public int getMaxAttempts() {
        return context.getMaxAttempts();
    }

    public int getPasscodeMode() {
        return passcodePolicy == null ? -1 : passcodePolicy.getPasscodeComplexity();
    }

    public final boolean isOneAttemptLeft() {
        int attempts = context.getAttemptCount();
        int maxAttemptsBeforeWipe = context.getLockoutLimit();
        // With a limit of 5 and 4 attempts, remaining is 1 and this is true; every other count
        // gives false.
        int remainingAttempts = maxAttemptsBeforeWipe - attempts;
        return remainingAttempts == 1;
    }

    public final void incrementAttempts() {
        int attempts = context.getAttemptCount();
        attempts++;
        context.setAttempts(attempts);
    }

    public int getLockoutDuration() {
        return context.getLockoutDuration();
    }

    public boolean isLockedOut() {
        int attempts = context.getAttemptCount();
        int maxAttempts =context.getLockoutLimit();
        // A limit of 0 or below never locks out; otherwise reaching the limit, e.g. 5 attempts
        // with limit 5, does.
        return maxAttempts > 0 && attempts >= maxAttempts;
    }

    public void reset() {}

    public void setAuthenticated(boolean value) {
        context.setUnlocked(value);
    }

    // true when enrolled, not compliant with the passcode policy and passcode authentication is configured
    public boolean isPasscodeRequired() {
        boolean isPasscodeRequired = false;
        AuthMetaData metaData = context.getSettings().getAuthMetaData();
        // All three must hold: status 1, the policy not compliant with the security config, and
        // authentication type 1 in the stored metadata.
        if(context.getStatus() == 1 && !passcodePolicy.isCompliant(context.getSecurityConfig()) &&
                metaData.passcodePolicy.mAuthenticationType == 1) {
            isPasscodeRequired = true;
        }
        return isPasscodeRequired;
    }

    /**
     * Checks run in order and the first failure decides the code: shorter than the minimum 2, over
     * 512 chars 12, a simple pattern when not allowed 3, and in mode 2 no letter or no digit 8 or
     * too few symbols 9; a hash found in the history store gives 7, otherwise 10.
     */
    public int validatePasscode(char[] passcode, Context appContext) {
        if (passcode.length < context.getSecurityConfig().getMinPasscodeLength()) {
            return 2;
        }
        if (passcode.length > 512) {
            return 12;
        }
        if (!context.getSecurityConfig().isSimpleAllowed() && isCommonPasscode(passcode)) {
            return 3;
        }

        if (context.getSecurityConfig().getPasscodeMode() == 2) {
            if (!hasLetterAndDigit(passcode)) {
                return 8;
            }
            int symbolCount = countSymbols(passcode);
            if (symbolCount < context.getSecurityConfig().getMinComplexChars()) {
                return 9;
            }
        }
        // History is compared against the same Base64 hash form that submitPasscode uses to log
        // in.
        byte[] seedHash = hashPasscode(passcode);

        if(context.getTokenStore().matchesHistory(seedHash, appContext)){
            return 7;
        }

        return 10;
    }

    /* submits passcode for authentication */
    public int submitPasscode(final char[] passcode, final SdkContextManager.ResultCallback callback,
                              final int requestToken, Context appContext, boolean isBlocking) {
        // An empty passcode returns 0 before any hashing or state lookup.
        if (ArrayUtils2.isEmpty(passcode)) {
            return  0;
        }

        SDKContext.State status = SdkContextHolder.getInstance().getState();

        byte[] loginHash = hashPasscode(passcode);
        // In the IDLE state the local key check is skipped: authentication starts on the token
        // channel and 101 returns at once, with the outcome delivered later through the callback.
        if (status == SDKContext.State.IDLE) {
            authenticateWithToken(appContext, loginHash, callback, requestToken);
            return 101;
        }
        // Outside IDLE, the hash is checked locally first and only a match counts as success.
        if (hasValidToken(loginHash, appContext)) {
            // When blocking, the call waits on the returned future; a null future skips the wait,
            // and interruption or execution errors are only logged, so onSuccess still runs.
            if (isBlocking) {
                try {
                    TaskFuture<Boolean> taskFuture = authenticateWithToken(appContext, loginHash,
                            callback, requestToken);
                    if (taskFuture != null) {
                        taskFuture.get();
                    }
                } catch (InterruptedException e) {
                    Logger2.error("SITH", "Exception", e);
                } catch (ExecutionException e) {
                    Logger2.error("SITH", "Exception", e);
                }
            }
            onSuccess();
            return 10;
        } else {
            // A mismatch counts a failed attempt and returns the lockout, last-attempt or mismatch
            // code.
            return handleFailure();
        }
    }

    /* confirms new passcode to begin the passcode enablement process*/
    public int confirmNewPasscode(char[] passcode, char[] confirmPasscode,
                                 final SdkContextManager.ResultCallback callback, final int requestToken,
                                 Context appContext) {
        // The network check comes first, so 11 is returned even for empty or mismatched input.
        boolean isNetworkConnected = NetworkUtility.isNetworkConnected(appContext);
        if(!isNetworkConnected){
            return 11;
        }
        // Both empty gives 0; one empty or the two differing gives 1.
        if (ArrayUtils2.isEmpty(passcode) && ArrayUtils2.isEmpty(confirmPasscode)) {
            return 0;
        }

        if (ArrayUtils2.isEmpty(passcode) || !Arrays.equals(passcode, confirmPasscode)) {
            return 1;
        }

        int validationResult = validatePasscode(passcode, appContext);
        // Only a fully valid passcode (10) is sent on; any other validation code is passed back
        // unchanged.
        if (validationResult == 10) {
            byte[] keyToEscrow = KeyEscrowManager.loadEscrowKey(appContext);
            byte[] savedPasscode = ByteConverter.charsToBytes(passcode);
            // The raw byte copy is registered with KeyGuard under key type 101, as hashPasscode
            // does with its buffers.
            KeyGuard.storeByteKey(savedPasscode, Integer.valueOf(101));
            sendTokenWithPasscode(appContext, savedPasscode, keyToEscrow, callback, requestToken);
            return 101;
        }
        return validationResult;
    }

    /**
     * Builds the login hash in three stages and registers each buffer with KeyGuard under type
     * 101: chars to bytes, then generateSeedHash2, then the Base64 text of that hash without line
     * breaks, returned as bytes.
     */
    public final byte[] hashPasscode(char[] passcode) {
        byte[] loginPasscode = ByteConverter.charsToBytes(passcode);
        Integer keyType = 101;
        KeyGuard.storeByteKey(loginPasscode, keyType);
        byte[] loginHash = OpenSslCrypto.lazyInstance().generateSeedHash2(loginPasscode);
        KeyGuard.storeByteKey(loginHash, keyType);
        byte[] encodedHash = Base64.encodeToString(loginHash, Base64.NO_WRAP).getBytes();
        KeyGuard.storeByteKey(encodedHash, keyType);
        return encodedHash;
    }

    public final TaskFuture<Boolean> authenticateWithToken(Context appContext,
                                                   byte[] loginHash,
                                                   final SdkContextManager.ResultCallback callback,
                                                   final int requestToken) {
        // Without a UnifiedPinProvider the error goes to the callback and null is returned, which
        // submitPasscode checks before waiting.
        if (appContext == null || !(appContext instanceof UnifiedPinProvider)) {
            callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
            return null;
        }

        UnifiedPinProvider pinProvider = (UnifiedPinProvider)appContext;

        final TokenChannel channel = pinProvider.getTokenChannel();
        TokenChannel.TokenChannelListener handshakeListener = new TokenChannel.TokenChannelListener() {
            @Override
            public void onStateChanged(boolean isUp) {
                // do nothing
            }

            @Override
            public void onServiceConnected(ComponentName name, TokenChannel channel, TokenData tokenData) {

            }

            @Override
            public void onTokenReceived(boolean success, byte[] token) {
                channel.removeListener(this);
                if(success){
                	callback.onResult(requestToken, null);
                } else {
                	callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }
            }

            @Override
            public void onTokenUpdated(boolean success, byte[] token) {}
        };
        channel.addListener(handshakeListener);

        // No token record is passed; the hash and the token storage metadata go with the request.
        TokenRecord record = null;
        return channel.requestTokenFromEscrow(record, loginHash, pinProvider.getTokenFactory().getStorage().getMetadata());
    }

    public final void sendTokenWithPasscode(Context appContext, byte[] savedPasscode, byte[] keyToEscrow, final SdkContextManager.ResultCallback callback, final int requestToken) {
        TokenChannel.TokenChannelListener listener = new TokenChannel.TokenChannelListener() {
            @Override
            public void onStateChanged(boolean isUp) {
                // do nothing
            }

            @Override
            public void onServiceConnected(ComponentName name, TokenChannel channel, TokenData tokenData) {

            }

            @Override
            public void onTokenReceived(boolean success, byte[] token) {
            }

            @Override
            public void onTokenUpdated(boolean success, byte[] token) {
                TokenChannel channel = ((UnifiedPinProvider)appContext).getTokenChannel();
                channel.removeListener(this);
                if(success) {
                    callback.onResult(requestToken, null);
                } else {
                    callback.onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_NOT_ABLE_TO_INITIALIZE));
                }
            }
        };
        UnifiedPinProvider pinProvider = (UnifiedPinProvider)appContext;
        TokenChannel channel = pinProvider.getTokenChannel();
        channel.addListener(listener);

        // The bytes are turned back into chars so the same hashPasscode path used at login makes
        // the hash sent here; metadata is loaded with expected code 1.
        char[] storedPasscode = ByteConverter.bytesToChars(savedPasscode);
        KeyGuard.storeCharKey(storedPasscode, Integer.valueOf(101));
        pinProvider.getTokenChannel().sendPasscode(keyToEscrow, hashPasscode(storedPasscode), context.loadMetaData(storedPasscode, 1));
    }

    /**
     * Runs on each accepted passcode in submitPasscode: clears the failure count, marks the
     * context unlocked, records the credential entry time and resets the biometric key.
     */
    public void onSuccess() {
        context.setAttempts(0);
        context.setUnlocked(true);
        context.getSettings().setLastCredentialsEntryTime(System.currentTimeMillis());
        ServiceLocator.get(BiometricUtility.class).resetBiometricKey();
    }
}
