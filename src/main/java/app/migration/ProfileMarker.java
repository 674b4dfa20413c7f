package app.migration;

/**
 * Marker interface for profile groups: it has no methods.
 */
public interface ProfileMarker {
}
