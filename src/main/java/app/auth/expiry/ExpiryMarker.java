package app.auth.expiry;

/**
 * Empty marker; the expiry queue carries it as its only type.
 */
public interface ExpiryMarker {
}
