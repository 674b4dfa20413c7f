package app.enrollment.callback.staging;

/**
 * Tells a staging screen whether the staging flow can go on.
 */
public interface StateCheck {
    /**
     * True when the staging flow may go on.
     */
    boolean isReady();
}
