package app.auth.token;

import java.util.concurrent.TimeUnit;

/**
 * Interface to manage storing and retrieving tokens
 */

public interface TokenManager {

    /**
     * Sets listener which is notified after token state changes
     */
    void addListener(TokenListener tokenListener);

    /* Set token
         * @param token new token to set
         */
    void setToken(TokenData token);

    // Wait for token
    TokenData waitForToken(int timeout, TimeUnit timeUnit) throws InterruptedException;

    /**
     * Presumably returns the current token without waiting; the contract is not shown here.
     */
    TokenData peekToken();

    TokenData getToken();

    void clearToken();

    boolean isReady();

    boolean isExpired();

    boolean isSameToken(TokenData token);

    void refresh();

    void invalidate();

    // Listener for token changes
    interface TokenListener {
        /**
         * tokenManager may be null, as TokenNotifier passes null.
         */
        void onTokenChanged(TokenManager tokenManager, final TokenData token);
    }

    /**
     * Checks the lock state of the token manager
     */
    boolean isLocked();
}
