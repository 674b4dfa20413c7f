package app.config2;

/**
 * Callback notified by {@link ConfigManager#refreshConfig(android.content.Context)} after app configuration was applied.
 */
public interface ConfigListener {
    /**
     * Called on the thread that runs refreshConfig, once per refresh that found config.
     */
    void onConfigChanged();
}
