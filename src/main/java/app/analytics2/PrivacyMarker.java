package app.analytics2;

/**
 * Marker interface for privacy types
 */
@SuppressWarnings("squid:S1214")
public interface PrivacyMarker {
}
