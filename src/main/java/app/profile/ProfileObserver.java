package app.profile;

/**
 * Marker interface with no members; it declares nothing to implement.
 */
public interface ProfileObserver {}
