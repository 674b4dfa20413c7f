package app.auth3;

/**
 * Exactly one method is expected per request.
 */
public interface TokenCallback {
    /**
     * Invoked when a token is successfully acquired.
     */
    void onSuccess();
    /**
     * The message may be null when no error detail was recorded.
     */
    void onError(String errorMessage);
}
