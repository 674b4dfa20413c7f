/*
 * Declares an empty interface; it adds no methods or constants.
 */
package app.privacy.networking;

public interface RequestMarker {}
