package app.sampling;

/**
 * Marker interface for sampling managers.
 */
public interface SamplingMarker {
}
