package app.common;

/**
 * Marker interface.
 */
public interface Marker
{
}
