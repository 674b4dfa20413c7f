package app.settings.callback;

/**
 * Start and stop notifications, separate from Android's own lifecycle callbacks.
 */
public interface LifecycleCallback {

    void onStart2();

    void onStop2();
}
