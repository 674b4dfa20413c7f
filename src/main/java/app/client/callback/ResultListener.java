package app.client.callback;

/**
 * Told of the result of a client request, with its result code.
 */
public interface ResultListener {
    /**
     * success and resultCode come together in one call.
     */
    void onResult(boolean success, int resultCode);
}
