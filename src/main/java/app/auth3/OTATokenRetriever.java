package app.auth3;

public interface OTATokenRetriever {


    /**
     * Receives either a token or a failure, never both.
     */
    interface OTACallback {
        void onToken(String token);
        void onFailure();
    }
    /**
     * This is done asynchronously and is meant to be called on the UI thread.
     */
     void requestOtaToken(OTACallback callback);
}
