package app.enrollment.callback;

/**
 * Two flags that drive the identity manager's login screen.
 */
public interface FlagProvider {
    /**
     * Boxed: a null return throws when it is unboxed to boolean.
     */
    Boolean getPrimaryFlag();

    Boolean getSecondaryFlag();
}
