package app.enrollment.callback;

/**
 * Supplies the user agent token of the identity manager's login page.
 */
public interface TokenSupplier {
}
