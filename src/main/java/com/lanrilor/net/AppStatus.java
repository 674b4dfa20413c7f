package com.lanrilor.net;

/**
 * Whether the console supports this app.
 */
public enum AppStatus {
    AppSupported,
    AppNotSupported,
    /**
     * AppStatusInfo falls back to this when the answer carries no status.
     */
    Unknown
}
