package app.security.db.insecure;

/**
 * Base interface for all open database adapters.
 *
 * Implementing this interface allows the class to be constructed via
 * {@link InsecureAdapterFactory#createAdapter(int, Object...)}.
 */
public interface InsecureDbAdapter {
}
