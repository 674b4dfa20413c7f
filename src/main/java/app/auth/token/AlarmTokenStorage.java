package app.auth.token;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.lanrilor.keymanagement.UnifiedPinService;

import app.pbe.DefaultTokenChannel;
import app.auth.channel.UnifiedPinProvider;
import app.util2.Logger2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Token storage channel that uses AlarmManager alarms.
 **/
public class AlarmTokenStorage implements TokenManager {
    public final AlarmManager alarmManager;
    public final Handler handler;
    public final Context context;
    /**
     * Weak keys let listeners be collected without explicit removal.
     */
    public final WeakHashMap<TokenListener, Object> listeners = new WeakHashMap<>();
    /**
     * Cached in memory; the durable copy lives in the pending alarm intent.
     */
    public TokenData cachedToken = null;
    /**
     * True while an alarm-driven fetch is pending; waitForToken blocks only while it is set.
     */
    public boolean retrieving = false;

    public AlarmTokenStorage(Context context, Looper looper) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.handler = new Handler(looper);

    }

    @Override
    public synchronized TokenData waitForToken(int timeout, TimeUnit timeUnit) throws InterruptedException {
        // Waits at most once for the timeout; a notifyAll or timeout returns whatever is cached,
        // possibly null.
        if (retrieving) {
            Logger2.info("PBEChannelToken",
                    "getToken: retrieval in progress. waiting from thread " + Thread.currentThread().getName());
            wait(timeUnit.toMillis(timeout));
        }
        return cachedToken;
    }

    @Override
    public void refresh() {
        Logger2.info("PBEChannelToken", "clearToken " + Thread.currentThread().getName());
        Intent intent = buildIntent(null);
        // FLAG_NO_CREATE returns null when no stored token intent exists, so refresh is a no-op
        // then.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            this.alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    @Override
    public void setToken(@NonNull TokenData token) {
        // Logs the previous token's state, not the one being set.
        Logger2.info("PBEChannelToken", "setCachedToken: " + (cachedToken == null ? null : cachedToken.isUsable()));
        this.cachedToken = token;
    }

    @Override
    public synchronized void addListener(TokenListener listener) {
        listeners.put(listener, null);
    }

    @Override
    public synchronized boolean isExpired() {
        // Returns true when a token is cached, not when it is expired.
        return this.cachedToken != null;
    }

    @Override
    public synchronized boolean isSameToken(TokenData storage) {
        Logger2.info("PBEChannelToken", "storeToken: " + (storage == null ? null : storage.isUsable()));
        // Only tokens with a non-empty RS1 are stored; otherwise false and nothing changes.
        if (storage != null && !storage.isRs1Empty()) {
            Intent intent = buildIntent(storage);
            // FLAG_UPDATE_CURRENT replaces the extras of the existing pending intent, so the
            // alarm's intent carries the token.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            this.cachedToken = storage;
            // The alarm is set a year ahead only to keep the pending intent alive as storage.
            this.alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + TimeUnit.DAYS.toMillis(365), pendingIntent);

            Logger2.info("PBEChannelToken", "storeToken: notifyAll from thread " + Thread.currentThread().getName());
            // Clears the retrieval flag before waking threads blocked in waitForToken.
            retrieving = false;
            setToken(storage);
            notifyAll();

            // Listener callbacks run later on the handler thread, outside this lock.
            notifyListeners(storage);

            return true;
        } else {
            return false;
        }
    }

    public final Intent buildIntent(TokenData token){
        // Intents from buildIntent(null) and buildIntent(token) must match apart from extras so
        // PendingIntent lookups find the same entry.
        Intent intent = new Intent("com.lanrilor.unifiedpin.intent.action.TOKEN_STORAGE")
                .setComponent(UnifiedPinService.getComponentName(context))
                .putExtra("service", ((UnifiedPinProvider) context).getTokenChannel().getComponent(context))
                .putExtra("channel_id", DefaultTokenChannel.buildChannelId(context));
        if (token != null) {
            Bundle bundle = new Bundle();
            intent.putExtra("data",
                    cloneToken(token).saveToBundle(bundle));
        }
        return intent;

    }

    @Override
    public void clearToken() {
        Logger2.info("PBEChannelToken", "resetCachedToken to null");
        this.cachedToken = null;
    }

    public final void notifyListeners(final TokenData token) {
        final ArrayList<TokenListener> currentListeners;
        synchronized (this) {
            // Snapshot taken under the lock so the handler iterates a stable list.
            currentListeners = new ArrayList<>(listeners.keySet());
        }

        handler.post(() -> {
                    for (TokenListener listener : currentListeners) {
                        listener.onTokenChanged(AlarmTokenStorage.this, token);
                    }
                }
        );
    }

    @Override
    public synchronized boolean isLocked() {
        Logger2.info("PBEChannelToken", "retrieveToken from AM");

        Intent intent = buildIntent(null);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);

        // A fetch is only started when a stored token intent exists.
        retrieving = pendingIntent != null;
        if (retrieving) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Fires almost immediately; exact scheduling APIs are chosen by SDK level, with
                // allow-while-idle from M on.
                this.alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 1, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1,
                        pendingIntent);
            } else {
                this.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + 1, pendingIntent);
            }
        } else {
            Logger2.info("PBEChannelToken", "retrieveToken: token not available in storage. notifyAll from thread " + Thread.currentThread().getName());
            // No stored token: wakes waiters at once so they return the cache.
            notifyAll();
        }
        return retrieving;
    }

    @Override
    public synchronized TokenData getToken() {
        if (cachedToken == null) {
            // Lazily restores the token from the pending intent's "data" extra.
            Intent intent = getPendingIntent();
            if (intent != null) {
                Bundle bundle = intent.getParcelableExtra("data");
                cachedToken = TokenUtil.fromBundle(bundle);
            }
        }
        return cachedToken;
    }

    public final TokenData cloneToken(TokenData tokenData) {

        return new WrappedKeyMaterial(
                tokenData.getRs1(),
                tokenData.userId,
                tokenData.getStoredString(1),
                tokenData.getKeyName(1),
                tokenData.getDkSalt(),
                null,
                tokenData.getMetadata(),
                tokenData.getStoredString(2),
                tokenData.getKeyName(2),
                tokenData.getVersion());
    }

    @Override
    public synchronized boolean isReady() {
        Intent intent = buildIntent(null);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);

        // Ready when a token is cached or a stored intent exists.
        return isExpired() || pendingIntent != null;
    }

    @Override
    public TokenData peekToken() {
        TokenFactory tokenFactory = ((UnifiedPinProvider) context).getTokenFactory();
        return new WrappedKeyMaterial(
                tokenFactory.generateSalt(),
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
    public void invalidate() {
        if (isReady()) {
            try {
                // Starts the fetch, then waits up to 2 seconds for it.
                isLocked();
                TokenData scopedToken = waitForToken(2, TimeUnit.SECONDS);
                if (scopedToken != null && !scopedToken.isRs1Empty()) {
                    Bundle bundle = new Bundle();
                    peekToken().saveToBundle(bundle);
                    // The fetched RS1 is combined with current stored values and stored again.
                    bundle.putByteArray("rs1", scopedToken.getRs1());
                    TokenData tokenData = new WrappedKeyMaterial(bundle);
                    isSameToken(tokenData);
                }
            } catch (InterruptedException e) {
                Logger2.error("AlarmManagerTokenStorag", "Unable to get token update");
            }
        }
    }

    /**
     * Reads, via reflection, the intent held by the pending token storage service intent.
     * returns - the intent, or null if it could not be read
     */
    public synchronized Intent getPendingIntent() {
        Intent intent = buildIntent(null);

        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE);
        try {
            Method getIntentMethod = PendingIntent.class.getDeclaredMethod("getIntent");
            // Invoked even when pendingIntent is null; the resulting exception is caught and null
            // returned.
            return (Intent) getIntentMethod.invoke(pendingIntent);
        } catch (Exception e) {
            Logger2.warn("Unable to get pending operation from reflection", e);
        }
        return null;
    }
}
