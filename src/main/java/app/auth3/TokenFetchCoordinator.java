/*
 * Chains two async steps: an OTA token request, then an exchange of that token through
 * GBTokenFetcher.
 */
package app.auth3;

public class TokenFetchCoordinator implements TokenAuthenticator {


    private GBTokenFetcher gbTokenFetcher;
    private OTATokenRetriever ota;

    public TokenFetchCoordinator(OTATokenRetriever ota, GBTokenFetcher gbTokenFetcher) {
        this.ota = ota;
        this.gbTokenFetcher = gbTokenFetcher;
    }

    /**
     * An OTA failure gives the caller a fixed error message. After that, the exchange step reports
     * directly to the caller's callback.
     */
    @Override
    public void authenticate(final TokenCallback callback) {
        ota.requestOtaToken(new OTATokenRetriever.OTACallback() {
            @Override
            public void onToken(String token) {
                fetchToken(token, callback);
            }

            @Override
            public void onFailure() {
                callback.onError("Authentication couldn't be completed");
            }
        });
    }

    private void fetchToken(String token, final TokenCallback callback) {
        gbTokenFetcher.fetchToken(token, callback);
    }
}
