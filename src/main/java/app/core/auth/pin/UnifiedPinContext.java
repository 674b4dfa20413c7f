package app.core.auth.pin;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.lanrilor.afw.lib.AfwApp;
import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;

import app.auth.channel.ChangePinManager;
import app.auth.channel.TokenChannel;
import app.auth.channel.UnifiedPinInputManager;
import app.auth.channel.UnifiedPinProvider;
import app.auth.token.KeyEscrowManager;
import app.auth.token.TokenFactory;
import app.auth.token.TokenManager;
import app.keyutils.AwKeyUtils;
import app.pbe.DefaultTokenChangeChannel;
import app.pbe.DefaultTokenChannel;
import app.pbe.UnifiedPinNotifier;
import escrow.data.EscrowKeyManager;

/**
 * The application's unified PIN parts: the token store, the token and PIN change channels to
 * other apps, the key derivation, the key escrow and the PIN input. Each part is made on first
 * use; the channels and the store work on one background looper.
 */
public class UnifiedPinContext implements UnifiedPinProvider {
    public final AfwApp application;
    /**
     * Filled lazily. Every getter that fills a field holds this object's lock, so the getters make
     * each part at most once.
     */
    public Looper looper;
    public TokenManager tokenStorage;
    public TokenChannel tokenChannel;
    public ChangePinManager changePinManager;
    public TokenFactory tokenFactory;
    public EscrowKeyManager escrowKeyManager;
    public UnifiedPinInputManager unifiedPinInputManager;

    public UnifiedPinContext(AfwApp application) {
        this.application = application;
    }

    /**
     * Synchronized so two first calls can't start two threads; the one looper then serves the
     * store and both channels.
     */
    public synchronized Looper getLooper() {
        if (looper == null) {
            HandlerThread thread = new HandlerThread("UnifiedPin");
            thread.start();
            // HandlerThread.getLooper() waits until the started thread has prepared its looper, so
            // this is not null.
            looper = thread.getLooper();
        }
        return looper;
    }

    public Context getContext() {
        // The application context, so no part keeps an activity alive.
        return application.getApplicationContext();
    }

    @NonNull
    @Override
    public synchronized TokenManager getTokenStorage() {
        if (tokenStorage == null) {
            // All getters share one lock, so a slow store creation holds up every other getter
            // until it returns.
            tokenStorage = AwKeyUtils.createStoreWithFallback(getContext(), getLooper());
        }
        return tokenStorage;
    }

    @NonNull
    @Override
    public synchronized TokenChannel getTokenChannel() {
        if (tokenChannel == null) {
            // Built on getTokenStorage(), so the channel and every caller of getTokenStorage share
            // one store. The lock is reentrant, so the nested call doesn't block.
            tokenChannel = new DefaultTokenChannel(getContext(), getLooper(), getTokenStorage());
        }
        return tokenChannel;
    }

    @NonNull
    @Override
    public synchronized ChangePinManager getUnifiedPinChangePinManager() {
        if (changePinManager == null) {
            changePinManager = new DefaultTokenChangeChannel(getContext(), getLooper());
        }
        return changePinManager;
    }

    @NonNull
    @Override
    public synchronized TokenFactory getTokenFactory() {
        if (tokenFactory == null) {
            tokenFactory = new KeyEscrowManager(getContext());
        }
        return tokenFactory;
    }

    @NonNull
    @Override
    public synchronized EscrowKeyManager getEscrowKeyManager() {
        if (escrowKeyManager == null) {
            escrowKeyManager = new DefaultEscrowKeyManager(getContext());
        }
        return escrowKeyManager;
    }

    @NonNull
    @Override
    public synchronized UnifiedPinInputManager getUnifiedPinInputManager() {
        if (unifiedPinInputManager == null) {
            unifiedPinInputManager = new UnifiedPinNotifier(getContext());
        }
        return unifiedPinInputManager;
    }

    @NonNull
    @Override
    public Intent getNotificationActivityIntent() {
        // Not cached: the application is asked on every call.
        return application.getNotificationActivityIntent();
    }
}
