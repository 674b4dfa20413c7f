/*
 * Keeps token listeners weakly and delivers each token change on the given Handler's thread.
 * Because WeakHashMap drops a listener once nothing else references it, callers must hold their
 * own reference. notifyListeners copies the key set under the lock and then posts the calls, so
 * listeners added afterwards miss that event.
 */
package app.auth.token;

import android.os.Handler;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class TokenNotifier {
    public final WeakHashMap<TokenManager.TokenListener, Object> listeners =
            new WeakHashMap<TokenManager.TokenListener, Object>();
    public final Handler handler;

    public TokenNotifier(Handler handler) {
        this.handler = handler;
    }

    public void notifyListeners(final TokenData tokenData) {
        ArrayList<TokenManager.TokenListener> tokenListeners = null;
        synchronized (this) {
            tokenListeners = new ArrayList<>(listeners.keySet());
        }
        final ArrayList<TokenManager.TokenListener> finalTokenListeners = tokenListeners;
        handler.post(() -> {
            for (TokenManager.TokenListener lis : finalTokenListeners) {
                // Listeners always receive null as the TokenManager argument.
                lis.onTokenChanged(null, tokenData);
            }
        });
    }

    public synchronized void addListener(TokenManager.TokenListener listener) {
        listeners.put(listener, null);
    }
}
