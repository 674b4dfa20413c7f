package app.settings.callback;

/**
 * Requests to restart the login flow online or offline, separate from Android's own lifecycle
 * callbacks.
 */
public interface LifecycleCallback {

    void restartLoginOnline();

    void restartLoginOffline();
}
