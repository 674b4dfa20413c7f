package app.callbacks;

/**
 * Listener notified of dimension changes.
 */
public interface SizeListener {

    /**
     * Called when the dimensions change.
     *
     * @param width  width
     * @param height height
     */
    void onDimensionsChanged(int width, int height);
}
