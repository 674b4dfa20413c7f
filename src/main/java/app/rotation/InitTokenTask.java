/*
 * Restores a usable token and starts the SDK context with key material derived from it, without
 * asking the user for the PIN. Unless forceInit is set, call() first checks through canInitialize
 * that a locked SDK kept its keys. The token comes from the factory's storage, else the token
 * cache, else the token channel, where allowPeer picks between a peer request and a local wait. If
 * the context is idle, the encrypted token is used as key data and the configuration must then
 * hold data. The task returns true only when a token survives these checks, and that token is
 * cached.
 */
package app.rotation;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.storage.PreferenceErrorListener;

import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.TokenData;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import app.auth.token.TokenUtil;
import app.auth.token.WrappedKeyMaterial;
import app.sdk.context.SdkContextHolder;
import app.util2.ArrayUtils2;
import app.util2.Logger2;
import app.util2.ReportAdapterUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Initializes SDK context and stores the token in-place to be used
 * by the SDK Context.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class InitTokenTask implements Callable<Boolean>
{
    public static final String LOG_TAG = "b";
    /**
     * timeout with timeUnit bounds each wait on the channel and on token storage. retries is
     * passed as requestToken's third argument, which the channel interface names maxPeers.
     */
    public final int timeout;
    public final TimeUnit timeUnit;
    public final int retries;
    /**
     * Selects in fetchToken between requesting from peers and only waiting for a token locally.
     */
    public final boolean allowPeer;
    /**
     * When true, the canInitialize check at the start of call() is skipped.
     */
    public final boolean forceInit;
    public final Context context;

    public InitTokenTask(Context context, int timeout, TimeUnit timeUnit, int retries, boolean allowPeer, boolean forceInit) {
        this.context = context;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
        this.retries = retries;
        this.allowPeer = allowPeer;
        this.forceInit = forceInit;
    }

    @Override
    public Boolean call() throws Exception {
        // isLocked receives the result of canInitialize(). A false result ends the task with false
        // before any token work.
        boolean isLocked = true;
        if (!forceInit) {
            isLocked = canInitialize();
            boolean initialize = !isLocked;
            if (initialize)
                return false;
        }

        Logger2.info("PBEInit","InitWithAlarmManagerOrP2PChannelTask initializing sdk context");
        Context context = this.context.getApplicationContext();
        final UnifiedPinProvider applicationContext = (UnifiedPinProvider)context;
        final TokenChannel tokenChannel = applicationContext.getTokenChannel();
        final TokenFactory tokenFactory = applicationContext.getTokenFactory();
        TokenManager tokenStorage = applicationContext.getTokenStorage();

        // Storage is tried first. A null result means the salt was empty or the assembled token
        // could not be encrypted.
        app.auth.token.TokenData retrievedToken = buildTokenFromStorage(tokenFactory);
        Logger2.info("PBEInit", "InitWithAlarmManagerOrP2PChannelTask getTokenFromDisk " + (retrievedToken != null ? retrievedToken.isUsable() : null));

        // Fallback order is the stored token, then the cached token, then the channel.
        if (retrievedToken == null) {
            retrievedToken = tokenStorage.getToken();
            Logger2.info("PBEInit", "InitWithAlarmManagerOrP2PChannelTask getCachedToken " + (retrievedToken != null ? retrievedToken.isUsable() : null));

            // If the cached token's rs1 is zeroed, it is filled from tokenStorage.waitForToken
            // before the token is used.
            ensureFullToken(tokenStorage, retrievedToken);

            if (retrievedToken == null) {
                retrievedToken = fetchToken(tokenChannel);
                    // When the factory is unlocked, the fetched token is stored. It goes into the
                    // cache only when it has rs1.
                    if (retrievedToken != null && !tokenFactory.isLocked()) {
                        Logger2.info("PBEInit", "InitWithAlarmManagerOrP2PChannelTask replacing token fresh launch " + (retrievedToken != null ? retrievedToken.isUsable() : null));
                        tokenFactory.storeToken(retrievedToken);
                        if (!retrievedToken.isRs1Empty())
                            tokenStorage.setToken(retrievedToken);
                    } else if (retrievedToken == null || !retrievedToken.unlock(tokenFactory, true)) {
                        if (retrievedToken == null) {
                            Logger2.error("PBEInit", "Token requested is incorrect or not present");
                            return false;
                        }
                    } else {
                        Logger2.info("PBEInit", "InitWithAlarmManagerOrP2PChannelTask replacing token same ep1 " + (retrievedToken != null ? retrievedToken.isUsable() : null));
                        tokenFactory.storeToken(retrievedToken);
                        tokenStorage.setToken(retrievedToken);
                    }
            }
         }

        SDKContext sdkContext = SdkContextHolder.getContext();
        // A started context is left as it is, and the token found above is only re-cached.
        if (sdkContext.getState() == SDKContext.State.IDLE) {
            Logger2.info("PBEInit", "sdk context in idle state... initializing");

            // The key material is the factory's encryption of the token. Empty output means the
            // token is not the one the factory expects.
            byte[] keyMaterial = tokenFactory.encryptToken(retrievedToken);
            if (ArrayUtils2.isEmpty(keyMaterial)) {
                String errorMessage = "could not getMasterKeyPasscode received token is not same as expected";
                Logger2.error("PBEInit", errorMessage);
                applicationContext.getUnifiedPinInputManager().getStatus();
                ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.INVALID_TOKEN, errorMessage);
                // Clearing the token makes the task return false and keeps the token out of the
                // cache below.
                retrievedToken = null;
            } else {
                Logger2.info("PBEInit", "Token: " + retrievedToken);
                sdkContext.startWithKeyData(context, keyMaterial);

                // Data in the configuration confirms the key, and the PIN input manager is then
                // reset.
                if (sdkContext.getConfiguration().hasData()) {
                    applicationContext.getUnifiedPinInputManager().reset();
                } else {
                    String errorMessage = "invalid token for master key manager";
                    Logger2.error("PBEInit", errorMessage);
                    ReportAdapterUtil.reportPreferenceError(context, PreferenceErrorListener.PreferenceErrorCode.INVALID_TOKEN, errorMessage);
                    applicationContext.getUnifiedPinInputManager().getStatus();
                    retrievedToken = null;
                }
            }
        }

        Logger2.info("PBEInit", "finished initializing sdk context");
        // Caches only a token that passed the checks. With an already started context, this is the
        // token found above.
        if (retrievedToken != null){
            tokenStorage.setToken(retrievedToken);
        }

        return retrievedToken != null;
    }

    /**
     * Returns null when nothing arrives within the timeout. On the local path it also returns null
     * when the bundle's token has an empty rs1; on the peer path it returns whatever requestToken
     * yields.
     */
    public final app.auth.token.TokenData fetchToken(TokenChannel tokenChannel) throws InterruptedException {
        TokenData remoteToken = null;
        if (allowPeer) {
            Logger2.info("PBEInit", "fetch from requestAndSaveTokenFromMemoryOrStorageOrChannel");
            remoteToken = tokenChannel.requestToken(timeout, timeUnit, retries);
        } else {
            // Retrieve the token locally
            Bundle tokenFromLocalOrPeer = tokenChannel.waitForToken(timeout, timeUnit);
            if (tokenFromLocalOrPeer != null) {
                remoteToken = TokenUtil.fromBundle(tokenFromLocalOrPeer);
                // A local token without rs1 is dropped, so only complete tokens leave this path.
                if (remoteToken.isRs1Empty())
                    remoteToken = null;

                Logger2.info("PBEInit", "fetched from localOnly " + (remoteToken !=null ? remoteToken.isUsable() : null));
            }
            Logger2.info("PBEInit", "getTokenFromLocalOrPeer " + (remoteToken !=null ? remoteToken.isUsable() : null));
        }
        return remoteToken;
    }

    /**
     * Returns a token only when the factory yields a non-empty salt and can encrypt the assembled
     * token. For example, an empty salt returns null before storage is read.
     */
    public final app.auth.token.TokenData buildTokenFromStorage(TokenFactory tokenFactory)
    {
        if (ArrayUtils2.isEmpty(tokenFactory.generateSalt()))
            return null;

        app.auth.token.TokenData token = new WrappedKeyMaterial(tokenFactory.generateSalt(),
                tokenFactory.getStorage().getUserId(),
                tokenFactory.getStorage().getString(1),
                tokenFactory.getStorage().getStringAt(1),
                tokenFactory.getStorage().getEncryptedToken(),
                tokenFactory.getStorage().getPzleBox(),
                tokenFactory.getStorage().getMetadata(),
                tokenFactory.getStorage().getString(2),
                tokenFactory.getStorage().getStringAt(2),
                tokenFactory.getStorage().getVersion());

        // The encryption here only tests the token, and the encrypted bytes are not kept.
        return ArrayUtils2.isEmpty(tokenFactory.encryptToken(token)) ? null : token;
    }

    /**
     * Does nothing for a null token or one that is not zeroed. An interrupted wait is logged and
     * swallowed, leaving rs1 zeroed.
     */
    @VisibleForTesting
    public void ensureFullToken(@NonNull TokenManager pbeTokenProvider, @Nullable TokenData retrievedToken)
    {
        Logger2.info(LOG_TAG, "ensureRS1()");

        if (retrievedToken != null && retrievedToken.isZeroed()) {
            try {
                TokenData token = pbeTokenProvider.waitForToken(timeout, timeUnit);
                if (token != null && !token.isZeroed())
                    retrievedToken.setRs1(token.getRs1());
            } catch (InterruptedException e) {
                Logger2.warn(LOG_TAG, "ensureRS1: error", e);
            }
        }
    }

    /**
     * When the sdk context is locked, check whether it can be initialized
     * without prompting the user.
     */
    public final boolean canInitialize()
    {
        // Always true when the SDK is unlocked. When it is locked, true only if the keys were kept
        // (the destroy policy does not destroy them on a session lock) and token storage is ready.
        boolean result = true;
        if (SdkContextHolder.getContext().isLocked()) {
            result &= !SdkContextHolder.getContext().shouldDestroy(DestroyPolicy.Event.SESSION_LOCK) && ((UnifiedPinProvider)context.getApplicationContext()).getTokenStorage().isReady();
            if (!result) {
                Logger2.error("PBEInit", "Keys are destructed and SDK cannot be initialized without user prompt");
                result = false;
            }
        }
        return result;
    }
}
