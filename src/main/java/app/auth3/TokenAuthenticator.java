/*
 * Contract for starting authentication that reports through TokenCallback.
 */
package app.auth3;

public interface TokenAuthenticator {
    void authenticate(TokenCallback callback);
}
