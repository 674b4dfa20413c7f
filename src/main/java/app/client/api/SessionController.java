package app.client.api;

/**
 * Lifecycle hooks for a client session. Only the methods are declared here.
 */
public interface SessionController {
    void lockSession();
    void unlockSession();
    void resetSession();
    void refreshSession();
    boolean isSessionActive();
    /** The launcher asks to be upgraded (the SDK service's requestUpgrade). */
    void requestUpgrade();
}
