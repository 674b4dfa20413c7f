/*
 * Contract for renewing auth tokens, either blocking or reporting through TokenCallback.
 */
package app.auth3;

public interface AuthRefresher {
    boolean refresh();
    void refreshAsync(TokenCallback callback);
}
