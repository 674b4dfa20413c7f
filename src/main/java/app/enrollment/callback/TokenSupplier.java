package app.enrollment.callback;

/**
 * Supplies the user agent token of the identity manager's login page.
 */
public interface TokenSupplier {
    /** The token that the login page's user agent carries after the web view's own. */
    String getToken();
}
