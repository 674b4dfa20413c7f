/*
 * Work run once its delay on the expiry queue has passed.
 */
package app.auth.expiry;

public interface ExpiryCallback {
    void expire();
}
