/*
 * Serves the app's token (TokenData) to callers and peer apps, and accepts tokens that peers send
 * over the P2P data channel. Local reads try the in-memory TokenManager first, then a validated
 * stored token, then a wait on storage, and last a request to peer apps through a
 * ResponseCollector. Incoming bundles go through isMergeable, handleData and onDataMerged, which
 * can store, rotate or wipe. Init and rotation work is submitted to TaskQueueManager under the
 * "DefaultTokenChannel" key. Results reach every registered TokenChannelListener through handlers
 * on the channel's looper, after a snapshot of the listener map is taken under its lock.
 */
package app.pbe;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.appwrapper2.SdkDataWiper;
import app.sdk.context.SdkContextHolder;
import app.p2p.ChannelConfig;
import app.p2p.ChannelConfigProvider;
import app.p2p.ChannelRegistry2;
import app.p2p.DataChannel;
import app.p2p.P2PChannel;
import app.p2p.ResponseCollector;
import app.p2p.ResponseListener;
import app.activity.LoginSettingsHelper;
import app.settings2.BackgroundQueue;
import app.settings2.FutureListener;
import app.settings2.TaskFuture;
import app.settings2.TaskQueueManager;
import app.auth.channel.TokenChannel;
import app.auth.channel.TokenChannel.TokenChannelListener;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenData;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import app.auth.token.TokenManager.TokenListener;
import app.auth.token.TokenUtil;
import escrow.data.TokenRecord;
import app.rotation.InitEscrowTask;
import app.rotation.InitTokenTask;
import app.rotation.PinRotationTask;
import app.rotation.TokenRotateTask;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Token service registrar and request resolver. Holds and returns cached tokens.
 *
 */
public class DefaultTokenChannel extends DataChannel implements TokenChannel, TokenListener, ResponseListener {

    /**
     * Used as a set: keys are the listeners and every value is null. Every access holds this map's
     * lock, and the fire methods iterate a copy so listeners may add or remove themselves while
     * being called.
     */
    public Map<TokenChannelListener, Object> tokenChannelListeners = new HashMap<>();
    /**
     * Both handlers wrap the looper passed to the constructor. This one carries peer token
     * responses; callbackHandler carries init and rotation results.
     */
    public final Handler looperHandler;
    public final Handler callbackHandler;

    /**
     * In-memory token cache. The constructor registers this channel on it, so its changes arrive
     * in onTokenChanged.
     */
    public final TokenManager tokenStore;
    public final TokenFactory tokenFactory;

    static {
        // Runs once when the class loads, so the priority for the queue key is in place before any
        // submit below uses that key.
        TaskQueueManager.getInstance().setPriority("DefaultTokenChannel", -1);
    }

    /**
     * Construct a token service provider
     *
     * @param context application context
     */
    public DefaultTokenChannel(Context context, Looper looper, TokenManager tokenStore) {
        super(context,looper);
        looperHandler = new Handler(looper);
        // The application context must implement UnifiedPinProvider, or this cast throws
        // ClassCastException and the channel is never built.
        UnifiedPinProvider app = (UnifiedPinProvider) context.getApplicationContext();
        tokenFactory = app.getTokenFactory();
        callbackHandler = new Handler(looper);
        this.tokenStore = tokenStore;
        this.tokenStore.addListener(this);
        addListener(this);

    }

    public static final String buildChannelId(Context context) {
        String host = DataChannel.getPreferences(context).getString("host", "").toLowerCase();
        if (!host.startsWith("http") && !host.startsWith("https")) {
            host = "https://" + host;
        }
        String hostName = TextUtils.isEmpty(host) ? "" : Uri.parse(host).getHost();
        return hostName + DataChannel.getPreferences(context).getString("groupId", "") + "unifiedpin";
    }

    /**
     * Returns the token as a Bundle, or null if none is found. The search order is: validated
     * stored token, then cached token, then a blocking wait on storage, then a peeked token if the
     * factory is locked.
     */
    @Override
    public Bundle waitForToken(int timeout, TimeUnit timeoutUnit) throws InterruptedException {
        Logger2.info("PBEChannelToken", "getLocalData called()");
        TokenData data = getValidStoredToken();

        if (data == null) {
            data = tokenStore.getToken();

            if (data == null) {
                Logger2.info("PBEChannelToken", "retrieving token from storage");

                tokenStore.isLocked();
                // The wait length is always 2 in the caller's unit. With TimeUnit.SECONDS that is
                // 2 s, whatever timeout says.
                data = tokenStore.waitForToken(2, timeoutUnit); // TODO use timeout parameters
            }

            if (data != null) {
                // A token from the cache or storage may lack its box value, so it is filled from
                // the factory's storage before it is returned.
                if (data.isPzleBoxEmpty()) {
                    data.setPzleBox(tokenFactory.getStorage().getPzleBox());
                }
            } else if (tokenFactory.isLocked()) {
                // Falls back to the unvalidated cached token only while the factory reports
                // locked.
                data = tokenStore.peekToken();
                Logger2.info("PBEChannelToken", "getLocalData(): data not null: " + false);
            }

        } else {
            // A stored token that passed validation is also copied into the cache, so later
            // getToken calls find it without re-validating.
            tokenStore.setToken(data);
        }

        Bundle bundle = null;

        if (data != null) {
            // Stamps this app's package and app name into the metadata before bundling, so the
            // receiver sees which app supplied the token.
            if (data.getMetadata() != null) {
                data.getMetadata().sourcePackage = appContext.getPackageName();
                data.getMetadata().appName = LoginSettingsHelper.getAppName(appContext);
            }
            bundle = TokenUtil.toBundle(data);
        }

        Logger2.info("PBEChannelToken", "getLocalData(): return data: " + (bundle != null));
        return bundle;
    }

    /**
     * Cache first, then a validated stored token, then storage and peers through
     * readTokenFromStorageOrP2P. The readTokenFromStorageOrP2P path checks the cache again, but it
     * only runs when both earlier steps gave null.
     */
    @Override
    public TokenData requestToken(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
        Logger2.info("DefaultTokenChannel", "SITH requestAndSaveTokenFromMemoryOrStorageOrChannel  minResponses=" + minResponses);

        TokenData data = tokenStore.getToken();
        if (data == null) {
            data = getValidStoredToken();

            if (data != null) {
                // The validated token is passed to tokenStore.isSameToken and then returned as it
                // is; the boolean result does not change what is returned.
                tokenStore.isSameToken(data);
            } else {
                data = readTokenFromStorageOrP2P(timeout, timeoutUnit, minResponses);
            }
        }

        Logger2.info("PBEStorage", "requestAndSaveTokenFromMemoryOrStorageOrChannel return token :" + (data != null ? data.isUsable() : null));
        return data;
    }

    /**
     * Locks this object and delegates to initWithPassphraseForced with forceInit false.
     */
    @Override
    synchronized public TaskFuture<Boolean> requestTokenFromEscrow(TokenRecord token, byte[] passcode, @NonNull AuthMetaData authMetaData) {
        return initWithPassphraseForced(token, passcode, authMetaData, false);
    }

    /**
     * Queues an InitEscrowTask. On success, listeners get onTokenReceived with the passcode bytes.
     * If submit returns null, the caller gets null and no listener is attached.
     */
    public synchronized TaskFuture<Boolean> initWithPassphraseForced(TokenRecord token, byte[] passcode, @NonNull AuthMetaData authMetaData, boolean forceInit) {
        Logger2.info("PBEInit", "init with passphrase called force " + forceInit);

        TaskFuture<Boolean> task = TaskQueueManager.getInstance()
                .submit("DefaultTokenChannel", new InitEscrowTask(appContext, token, passcode, authMetaData, forceInit));

        if (task != null) {
            task.withSuccessListener(result -> fireValidateRotationResponse(result, passcode));
        }
        return task;
    }

    /**
     * Queues an InitTokenTask. Both outcomes end in fireValidateInitResponse; a failure is
     * reported as false and its exception is dropped here.
     */
    @Override
    public TaskFuture<Boolean> requestTokenAsync(boolean cached, int timeout, TimeUnit timeoutUnit, int minResponses) {
        Logger2.info("PBEInit", "empty init called " + cached + "--" + timeout + "--" + timeoutUnit + "--" + minResponses);

        TaskFuture<Boolean> task = TaskQueueManager.getInstance()
                .submit("DefaultTokenChannel", new InitTokenTask(appContext, timeout, timeoutUnit, minResponses, cached, false));

        if (task != null) {
            task.addListener(new FutureListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    forwardInitResponse(DefaultTokenChannel.this, result);
                }

                @Override
                public void onFailure(Exception e) {
                    forwardInitResponse(DefaultTokenChannel.this, false);
                }
            });
        }
        return task;
    }

    /**
     * Clears the cache, refreshes the store, then clears the factory. wipeIfMaxAttempts calls this
     * before wiping app data.
     */
    @Override
    public void refresh() {
        Logger2.info("PBEStorage", "clearToken called");
        tokenStore.clearToken();
        tokenStore.refresh();
        tokenFactory.clear();
        Logger2.verbose("PBEStorage", "Token cleared from storage");
    }

    /**
     * Always reports unlocked, whatever the state of tokenStore or tokenFactory.
     */
    @Override
    public boolean isLocked() {
        return false;
    }

    /**
     * Hands the connection to the base channel only when the app context is a ChannelRegistry2
     * that opts into SSO registration; otherwise the notice is dropped.
     */
    @Override
    public void notifyConnection(ComponentName source, ComponentName clientName) {
        if (appContext != null && appContext instanceof ChannelRegistry2 && ((ChannelRegistry2) appContext).shouldRegisterForSSO()) {
            super.notifyConnection(source, clientName);
        }
    }

    /**
     * Same SSO gate as notifyConnection: without it, the base readiness step never runs.
     */
    @Override
    public void isReady() {
        if (appContext != null && appContext instanceof ChannelRegistry2 && ((ChannelRegistry2) appContext).shouldRegisterForSSO()) {
            super.isReady();
        }
    }


    /**
     * Snapshots the listeners, then calls them inline when already on the channel's looper;
     * otherwise it posts to that looper. With no listeners, nothing is posted.
     */
    public void fireTokenResponse(final ComponentName source, final TokenData token) {
        ArrayList<TokenChannelListener> listeners;

        synchronized (tokenChannelListeners) {
            listeners = new ArrayList<>(tokenChannelListeners.keySet());
        }

        int listenerCount = listeners.size();
        Logger2.info("PBEChannelToken", "fireTokenResponse for " + source + ", listeners=" + listenerCount);
        if (listenerCount > 0) {
            if (Looper.myLooper() != this.looper) {

                this.looperHandler.post(() -> {
                    for (TokenChannelListener listener : listeners) {
                        listener.onServiceConnected(source, DefaultTokenChannel.this, token);
                    }
                });

            } else {

                for (TokenChannelListener listener : listeners) {
                    listener.onServiceConnected(source, DefaultTokenChannel.this, token);
                }

            }
        }

    }

    /**
     * Responses without a sender component are ignored. The bundle is parsed twice: once for the
     * log and once for dispatch.
     */
    @Override
    public void onDataResponse(ComponentName componentName, P2PChannel p2PChannel, Bundle bundle, int i) {
        if (componentName != null) {
            Logger2.info("PBEChannelToken", "onDataResponse " + TokenUtil.fromBundle(bundle).isUsable());
            fireTokenResponse(componentName, TokenUtil.fromBundle(bundle));
        }
    }

    /**
     * True only when the factory is locked, the "unifiedpin_change_passcode" pref is false or
     * absent, and the factory is not ready. For example, locked and not ready with the pref unset
     * gives true; setting the pref to true gives false.
     */
    @Override
    public boolean peekToken() {
        SharedPreferences prefs = defaultPrefs();
        boolean tokenStoredAndLocked = tokenFactory.isLocked();
        boolean tokenStoredAndRotated = tokenStoredAndLocked && !prefs.getBoolean("unifiedpin_change_passcode", false) && !tokenFactory.isReady();
        Logger2.info("PBEStorage", "isTokenStoredAndRotated " + tokenStoredAndRotated);
        return tokenStoredAndRotated;
    }

    /**
     * Adding the same listener twice keeps one map entry, so it is called once per event.
     */
    @Override
    public void addListener(TokenChannelListener listener) {
        synchronized (tokenChannelListeners) {
            this.tokenChannelListeners.put(listener, null);
        }
    }

    public final void setToken(@NonNull TokenData token) {
        // Acts only while the SDK context is IDLE. It then starts a background init for an
        // authenticated token with rs1 that the factory encrypts.
        if (SdkContextHolder.getContext().getState() == SDKContext.State.IDLE) {
            if (!token.isRs1Empty() && tokenFactory.encryptToken(token) != null) {
                if (token.getMetadata().isUserAuthenticated) {
                    Logger2.verbose("PBEChannelToken", "initializing app in background current state is IDLE");
                    // The future is not kept: cached=false, 1 SECONDS and minResponses 1 are
                    // passed, and the result reaches listeners only through
                    // fireValidateInitResponse.
                    requestTokenAsync(false, 1, TimeUnit.SECONDS, 1);
                }
            }
        }
    }

    /**
     * Rebuilt from preferences on every call, so a change to the host or groupId prefs changes the
     * id that peers and ChannelConfigProvider see.
     */
    @Override
    public String getId() {
        return buildChannelId(appContext.getApplicationContext());
    }

    @Override
    public String getName() {
        return "DefaultTokenChannel";
    }


    /**
     * Only logs; cache changes trigger no further work here.
     */
    @Override
    public void onTokenChanged(TokenManager tokenManager, TokenData token) {
        Logger2.info("PBEChannelToken", "onTokenStored " + (token != null ? token.isUsable() : null));
    }

    /**
     * Unlike fireTokenResponse, this always posts, even on the looper thread, so onStateChanged
     * runs after the current message finishes.
     */
    public final void fireValidateInitResponse(final Boolean result) {
        Logger2.info("PBEInit", "fireValidateInitResponse " + result);
        final ArrayList<TokenChannelListener> listeners;
        synchronized (tokenChannelListeners) {
            listeners = new ArrayList<>(tokenChannelListeners.keySet());
        }
        this.callbackHandler.post(() -> {
            for (TokenChannelListener listener : listeners) {
                listener.onStateChanged(result);
            }
        });
    }

    /**
     * Delivers onTokenReceived. initWithPassphraseForced passes the passcode as newToken here.
     */
    public final void fireValidateRotationResponse(final Boolean result, final byte[] newToken) {
        Logger2.info("PBERotate", "fireValidateRotationResponse " + result);

        final ArrayList<TokenChannelListener> listeners;
        synchronized (tokenChannelListeners) {
            listeners = new ArrayList<>(tokenChannelListeners.keySet());
        }

        callbackHandler.post(() -> {
            for (TokenChannelListener listener : listeners) {
                listener.onTokenReceived(result, newToken);
            }
        });
    }

    /**
     * Queues a PinRotationTask. On success, listeners get onTokenUpdated with the factory's
     * encryption of newData, which may be null. On failure, they get false and null.
     */
    @Override
    public void sendToken(@NonNull byte[] oldToken, @NonNull TokenData newData) {
        Logger2.info("PBERotate", "validateRotationPassphrase with newToken called");

        TaskFuture<Boolean> task = TaskQueueManager.getInstance()
                .submit("DefaultTokenChannel", new PinRotationTask(appContext, oldToken, newData));

        if (task != null) {
            task.withSuccessListener(result -> notifyRotationResponse(result, tokenFactory.encryptToken(newData)));
            task.withFailureListener(e -> {
                Logger2.error("PBERotate", "PBE: rotate exception", e);
                notifyRotationResponse(false, null);
            });
        }
    }

    /**
     * Queues a TokenRotateTask. On success, listeners get the new passphrase bytes through
     * onTokenUpdated; on failure, they get false and null.
     */
    @Override
    public void sendPasscode(@NonNull byte[] oldPassphrase, @NonNull byte[] newPassphrase, @NonNull AuthMetaData authMetaData) {
        Logger2.info("PBERotate", "validateRotationPassphrase with newPassphrase called");

        TaskFuture<Boolean> task = TaskQueueManager.getInstance()
                .submit("DefaultTokenChannel", new TokenRotateTask(appContext, oldPassphrase, newPassphrase, authMetaData));

        if (task != null) {
            task.withSuccessListener(result -> notifyRotationResponse(result, newPassphrase));
            task.withFailureListener(e -> {
                Logger2.error("PBERotate", "PBE: rotate exception: " + e);
                notifyRotationResponse(false, null);
            });
        }
    }

    /**
     * Stores a token pushed by a peer and returns whether it was stored. The app context is cast
     * to ChannelRegistry2 without a check, so it must implement that type.
     */
    @Override
    public boolean handleData(Bundle data) {
        boolean isTokenStored = false;
        boolean checkExpired = true;

        // A bundle with "ep1_mk" but no "ep1_wrapped_mk" comes from a legacy SDK. For it, expiry
        // checking is turned off for the unlock calls below.
        if (!data.containsKey("ep1_wrapped_mk") && data.containsKey("ep1_mk")) {
            // handle data from app with old version of SDK. Need to restore their key tc keystore
            tokenFactory.getStorage().putFlag(true);
            checkExpired = false;
            Logger2.info("PBEChannelToken", "store data for old app");
            // Wrapped keys are filled from storage slots 1 and 2. "tk_ver" is set to 3 only when
            // slot 2 exists.
            data.putString("ep1_wrapped_mk", tokenFactory.getStorage().getStringAt(1));
            data.putString("ep2_wrapped_mk", tokenFactory.getStorage().getStringAt(2));
            if (tokenFactory.getStorage().containsKey(2)) {
                data.putString("tk_ver", String.valueOf(3));
            }
        }

        TokenData token = TokenUtil.fromBundle(data);
        Logger2.info("PBEChannelToken", "storeData token :" + (token != null ? token.isUsable() : null));
        Logger2.info("PBEChannelToken", "storeData token :" + (token != null));

        // Runs before the SSO check, so the last-credential time is synced even when nothing is
        // stored.
        TokenUtil.syncLastCredTime(token);

        if (((ChannelRegistry2) appContext).shouldRegisterForSSO() && (token != null)) {

            if (!token.isRs1Empty()) {

                // A token that is not valid is stored without an unlock attempt. A valid token is
                // stored only if it unlocks with the factory.
                if (!token.isValid() || token.unlock(tokenFactory, checkExpired)) {
                    tokenFactory.storeToken(token);
                    isTokenStored = tokenStore.isSameToken(token);
                    if (isTokenStored && token.getMetadata() != null) {
                        TokenData cachedToken = tokenStore.getToken();
                        // Prefers the cached copy after storing, so setToken sees the token as the
                        // store holds it.
                        setToken(cachedToken != null ? cachedToken : token);
                    }
                } else if (tokenFactory.isLocked()) {
                    isSameToken(token);
                    isTokenStored = true;
                }

            } else {
                // When rs1 is empty, only the metadata is taken. The store is invalidated so the
                // next read reloads it.
                if (token.unlock(tokenFactory, checkExpired)) {
                    if (token.getMetadata() != null) {
                        // rewrite metadata
                        tokenFactory.getStorage().putMetadata(token.getMetadata());
                        tokenStore.invalidate();

                        isTokenStored = true;
                        Logger2.info("PBEChannelToken", "Auth meta data updated");
                    }
                }
            }

            Logger2.info("PBEChannelToken", "storeData return " + isTokenStored);

            // Runs whether or not the token was stored: unauthenticated metadata always triggers a
            // SESSION_LOCK destroy check.
            if (token.getMetadata() != null && !token.getMetadata().isUserAuthenticated) {
                Logger2.info("DefaultTokenChannel", "storeData: User is not authenticated");
                SdkContextHolder.getContext().shouldDestroy(DestroyPolicy.Event.SESSION_LOCK);
            }
        }
        return isTokenStored;
    }

    /**
     * Two null bundles are equal. Otherwise the result is true only when the local bundle parses
     * and its token equals the incoming one.
     */
    @Override
    public boolean isSameData(Bundle newData, Bundle localData) {
        if (newData == null && localData == null) {
            return true;
        }
        TokenData cachedToken = TokenUtil.fromBundle(newData);
        TokenData storedToken = TokenUtil.fromBundle(localData);
        return (storedToken != null && storedToken.equals(cachedToken));
    }

    /**
     * Skips the cache and storage entirely and asks peers only.
     */
    @Override
    public TokenData requestTokenFromPeers(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
        Logger2.info("PBEChannelToken", "SITH requestTokenFromChannel() called with: timeout = [" + timeout + "], timeoutUnit = [" + timeoutUnit + "], minResponses = [" + minResponses + "]");
        TokenData data = fetchTokenFromChannel(timeout, timeoutUnit, minResponses);
        Logger2.info("PBEChannelToken", " requestTokenFromChannel() return token :" + (data != null && data.isUsable()));
        return data;
    }

    /**
     * Starts a cached async init. It uses this channel id's configured timeout, unit and retry
     * count, and passes the retry count as minResponses.
     */
    @Override
    public TaskFuture<Boolean> isExpired() {
        ChannelConfig config = ChannelConfigProvider.getInstance(appContext);
        return requestTokenAsync(true, config.getTimeout(getId()), config.getTimeUnit(getId()), config.getRetryCount(getId()));
    }

    /**
     * A token without metadata means a peer hit the max attempts, so the app is wiped and the
     * "token_applied" flag is not set. Otherwise the flag is written with apply(), which does not
     * block.
     */
    @Override
    @SuppressLint("CommitPrefEdits")
    public void onDataMerged(Bundle bundle) {
        if (!wipeIfMaxAttempts(bundle)) {
            defaultPrefs().edit().putBoolean("token_applied", true).apply();
            Logger2.info("PBEStorage", "onDataUpdated PREF_TOKEN_APPLIED flag set");
        }
    }

    /**
     * Merge only if the incoming token is newer. A null local bundle is compared as a null token.
     */
    @Override
    public boolean isMergeable(Bundle newData, Bundle localData) {
        TokenData storedToken = TokenUtil.fromBundle(newData);
        TokenData cachedToken = localData != null ? TokenUtil.fromBundle(localData) : null;
        boolean isNewerToken = TokenUtil.isNewerToken(storedToken, cachedToken);
        Logger2.info("PBEChannelChange", "isNewerData return " + isNewerToken);
        return isNewerToken;
    }

    @Override
    public void removeListener(TokenChannelListener listener) {
        synchronized (tokenChannelListeners) {
            this.tokenChannelListeners.remove(listener);
        }
    }

    /**
     * The collector's comparator returns 1 only when the first bundle parses and is newer than the
     * second, and -1 otherwise, never 0. Peers are asked only if the registry holds a channel
     * under this id; otherwise the wait relies on responses already on their way.
     */
    public final TokenData fetchTokenFromChannel(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
        ResponseCollector remoteTokenCollector = new ResponseCollector(appContext, minResponses, (o, o2) -> (TokenUtil.fromBundle(o) != null &&
                TokenUtil.isNewerToken(TokenUtil.fromBundle(o), TokenUtil.fromBundle(o2))) ? 1 : -1);
        addListener(remoteTokenCollector);

        if (((ChannelRegistry2) appContext.getApplicationContext()).getChannel(getId()) != null) {
            Logger2.info("PBEStorage", "pull from channel called to retrive token from other apps");
            getToken();
        }

        Bundle bundle = remoteTokenCollector.waitForResult(timeout, timeoutUnit);
        TokenData data = TokenUtil.fromBundle(bundle);
        // Unregisters the collector after the wait, so it does not keep gathering responses for
        // later requests.
        removeListener(remoteTokenCollector);
        Logger2.info("Channel", "SITHfetchToken() return token :" + (data != null && data.isUsable()));
        return data;
    }

    /**
     * Returns the peeked cached token only when the factory yields a non-empty salt and can
     * encrypt that token; otherwise it returns null.
     */
    public final TokenData getValidStoredToken() {
        byte[] tokenKey = tokenFactory.generateSalt();

        if (!ArrayUtils2.isEmpty(tokenKey)) {
            TokenData token = tokenStore.peekToken();
            if (tokenFactory.encryptToken(token) != null) {
                return token;
            }
        }
        return null;
    }

    /**
     * Returns true and wipes only when the bundle parses to a token whose metadata is null. A
     * bundle that does not parse returns false.
     */
    public final boolean wipeIfMaxAttempts(Bundle data) {
        TokenData token = TokenUtil.fromBundle(data);

        if (token != null && token.getMetadata() == null) {
            Logger2.info("PBEChannelToken", "storeData clearing token !! wiping!!!");
            refresh();
            Logger2.warn("SDKClearApp", "app clear triggered by channel due to incorrect attempt reached");
            wipeApp();
            return true;
        }
        return false;
    }

    /**
     * The storage wait runs only on API 23 or higher and when the store is ready. A null result
     * from either step falls through to the peers.
     */
    public final TokenData readTokenFromStorageOrP2P(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
        Logger2.info("PBEStorage", "readFromStorageAndP2P() called with: timeout = [" + timeout + "], timeoutUnit = [" + timeoutUnit + "], minResponses = [" + minResponses + "]");

        TokenData data = tokenStore.getToken();
        Logger2.error("PBEStorage", "readFromStorageAndP2P() getCachedToken :" + (data != null ? data.isUsable() : null));

        if (data == null) {

            Logger2.info("PBEStorage", "readFromStorageAndP2P() read from AlarmManager");
            tokenStore.isLocked();
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && tokenStore.isReady()) {
                data = tokenStore.waitForToken(timeout, timeoutUnit);
            }

            if (data == null) {
                data = fetchTokenFromChannel(timeout, timeoutUnit, minResponses);
            }

            Logger2.info("PBEStorage", "end requestAndSaveTokenFromMemoryOrStorageOrChannel");
        }

        Logger2.info("PBEStorage", " readFromStorageAndP2P() return token :" + (data != null && data.isUsable()));
        return data;
    }

    // region utils
    public final void isSameToken(TokenData newToken) {
        // Needs a stored escrow key. The rotation runs on BackgroundQueue, so this returns before
        // it finishes. On success, the cached token goes through setToken. Exceptions are logged
        // and not passed to the caller.
        byte[] escrowKey = KeyEscrowManager.loadEscrowKey(appContext);
        if (!ArrayUtils2.isEmpty(escrowKey)) {
            BackgroundQueue.post(() -> {
                try {
                    boolean isSuccess = new PinRotationTask(appContext, escrowKey, newToken).call();

                    if (isSuccess) {
                        Logger2.verbose("DefaultTokenChannel", "Passcode rotated successfully");
                        setToken(tokenStore.getToken());
                    } else {
                        Logger2.verbose("DefaultTokenChannel", "Passcode rotation failed");
                    }
                } catch (Exception ex) {
                    Logger2.error("PBEChannelToken", "Token rotation failed", ex);
                }
            });
        }
    }

    /**
     * The preferences file that peekToken and onDataMerged read and write.
     */
    public SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
    }

    /**
     * Static bridge, so the anonymous listener in requestTokenAsync can reach
     * fireValidateInitResponse.
     */
    public static void forwardInitResponse(DefaultTokenChannel p2PTokenChannel, Boolean result) {
        p2PTokenChannel.fireValidateInitResponse(result);
    }

    /**
     * Same snapshot-and-post pattern as fireValidateRotationResponse, but calls onTokenUpdated,
     * which is the callback both rotation methods use.
     */
    public final void notifyRotationResponse(final Boolean result, final byte[] newToken) {
        Logger2.info("PBERotate", "fireValidateRotationResponse " + result);

        final ArrayList<TokenChannelListener> listeners;
        synchronized (tokenChannelListeners) {
            listeners = new ArrayList<>(tokenChannelListeners.keySet());
        }

        callbackHandler.post(() -> {
            for (TokenChannelListener listener : listeners) {
                listener.onTokenUpdated(result, newToken);
            }
        });
    }

    /**
     * Clears app data with MAX_ATTEMPT_VIOLATION as the reason; wipeIfMaxAttempts calls it after
     * refresh.
     */
    public final void wipeApp() {
        SdkDataWiper wiper = new SdkDataWiper(appContext);
        wiper.clearAppData(ClearReasonCode.MAX_ATTEMPT_VIOLATION);
    }
    //endregion
}
