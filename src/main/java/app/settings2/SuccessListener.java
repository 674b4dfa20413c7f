package app.settings2;

/**
 * Called on the main thread with the result of a completed TaskFuture.
 */
public interface SuccessListener<T> {
    public void onSuccess(T result);
}
