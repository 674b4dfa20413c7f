package app.delegates;

/**
 * A base interface for property delegates.
 */
public interface PropertyBase<T, V> {
}
