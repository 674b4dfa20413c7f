package enrollment.processor;

/**
 * Marker type with no members; the type argument is not used by anything shown.
 */
public interface Callback<T> {
}
