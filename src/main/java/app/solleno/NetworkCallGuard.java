package app.solleno;

/**
 * Marks the span in which SSLPinningChecker sends its own reachability messages, so that a call
 * made for the pinning check can be told apart from an ordinary one.
 */
public final class NetworkCallGuard {

    /**
     * Volatile, so a change made on one thread is seen at once by readers on other threads.
     */
    private static volatile boolean active;

    private NetworkCallGuard() {
    }

    public static void setActive(boolean isActive) {
        active = isActive;
    }
}
