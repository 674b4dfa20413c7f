/*
 * Contract for dropping stored tokens locally and invalidating them asynchronously.
 */
package app.auth3;

public interface AuthRevoker {
    void clear();
    void revoke();
    boolean invalidateTokens();
}
