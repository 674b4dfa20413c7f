/*
 * Contract for exchanging a token for stored credentials, reporting through TokenCallback.
 */
package app.auth3;

public interface GBTokenFetcher {
    void fetchToken(String token, TokenCallback callback);
}
