package app.callbacks.marker;

/**
 * Marker interface.
 */
public interface CallbackTag {
}
