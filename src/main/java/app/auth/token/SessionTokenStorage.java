package app.auth.token;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.auth.channel.UnifiedPinProvider;
import app.storage.SessionDataCache;
import app.util2.ArrayUtils2;
import app.util2.Logger2;

import java.util.concurrent.TimeUnit;

/**
 * Token storage channel backed by the session data cache.
 */
public class SessionTokenStorage implements TokenManager {

    public final TokenNotifier listenerNotifier;
    public final SessionDataCache storage;
    public Context context;

    /**
     * Lazily created singleton; later context and looper arguments are ignored.
     */
    public static SessionTokenStorage instance;

    public SessionTokenStorage(Context context, Looper looper) {
        storage = new SessionDataCache(context, "unified_pin_token", looper);
        listenerNotifier = new TokenNotifier(new Handler(looper));
        this.context = context;
    }

    public static SessionTokenStorage getInstance(Context context, Looper looper) {
        // Double-checked locking on a non-volatile field.
        if (instance == null) {
            synchronized (SessionTokenStorage.class) {
                if (instance == null) {
                    instance = new SessionTokenStorage(context, looper);
                }
            }
        }
        return instance;
    }

    @Override
    public TokenData waitForToken(int timeout, TimeUnit timeUnit) throws InterruptedException {
        Bundle bundle = storage.awaitData(timeout, timeUnit);
        return bundle != null ? TokenUtil.fromBundle(bundle) : null;
    }

    @Override
    public void refresh() {
        Logger2.info("PBEStorage", "Clearing token from session service");
        // Clears persisted data, then the in-memory data.
        storage.saveData(null);
        clearToken();
    }

    @Override
    public void setToken(TokenData token) {
        Logger2.info("PBEStorage", "Setting cached token in session service: " + token);
        storage.setData(TokenUtil.toBundle(token));
    }

    @Override
    public void addListener(TokenListener listener) {
        listenerNotifier.addListener(listener);
    }

    @Override
    public boolean isExpired() {
        // True when data is present, not when it has expired.
        return storage.getData() != null;
    }

    @Override
    public boolean isSameToken(@Nullable TokenData storage) {
        // Tokens with an empty RS1 are rejected and not stored or announced.
        if (storage == null || storage.isRs1Empty()) {
            return false;
        }
        Logger2.info("PBEStorage", "Storing token in Session service: " + storage);
        this.storage.saveData(TokenUtil.toBundle(storage));
        notifyListeners(storage);
        return true;
    }

    @Override
    public void clearToken() {
        Logger2.info("PBEStorage", "Resetting cached token in session service");
        storage.setData(null);
    }

    public final void notifyListeners(final TokenData token) {
        listenerNotifier.notifyListeners(token);
    }

    @Override
    public boolean isLocked() {
        // Delegates loading to the cache; its result is returned as is.
        return storage.requestLoad();
    }

    @Override
    public TokenData getToken() {
        Bundle bundle = storage.getData();
        return bundle != null ? TokenUtil.fromBundle(bundle) : null;
    }

    @Override
    public boolean isReady() {
        return storage.hasData();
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
                // Waits up to 2 seconds for the cached bundle.
                Bundle bundle = storage.awaitData(2, TimeUnit.SECONDS);
                if (bundle != null) {
                    byte[] rs1 = bundle.getByteArray("rs1");
                    // Only a non-empty RS1 is carried over into a token rebuilt from current
                    // stored values.
                    if (!ArrayUtils2.isEmpty(rs1)) {
                        bundle = new Bundle();
                        peekToken().saveToBundle(bundle);
                        bundle.putByteArray("rs1", rs1);
                        TokenData tokenData = new WrappedKeyMaterial(bundle);
                        isSameToken(tokenData);
                    }
                }
            } catch (InterruptedException e) {
                Logger2.error("SessionTokenStorage", "Unable to get token update");
            }
        }
    }
}
