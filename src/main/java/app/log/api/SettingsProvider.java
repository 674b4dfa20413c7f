package app.log.api;

import app.log.LogRequestHandler;

/**
 * This provides the interface for getting the setting to use for logging
 */
public interface SettingsProvider {
    
    /**
     * This provides whether the logger is supposed to publish the output to any {@link LogHandler}
     * @return {@code true} if system should publish the log data
     */
    boolean isEnabled();
    
    /**
     * This gets the request handler
     * @return {@link LogRequestHandler}
     */
    LogRequestHandler getSettings();
    

    /**
     * Gets the provider ready to log; a provider that needs nothing to start gives itself back.
     * @return this provider
     */
    default SettingsProvider init() {
        // Returning this lets callers chain on init(). An override that needs setup may return a
        // different provider.
        return this;
    }
}
