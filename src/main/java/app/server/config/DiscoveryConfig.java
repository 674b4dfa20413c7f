package app.server.config;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds discovery settings; the URL is checked for null at construction, while timeout and port
 * are stored unchecked, so zero or negative values pass through as given.
 */
public final class DiscoveryConfig {

    public final boolean enabled;
    public final int port;
    public final int timeout;
    public final String discoveryUrl;

    public DiscoveryConfig(String localDiscoveryUrl, int timeout, int port, boolean enabled) {
        Intrinsics.checkParameterIsNotNull(localDiscoveryUrl, "localDiscoveryUrl");
        this.discoveryUrl = localDiscoveryUrl;
        this.timeout = timeout;
        this.port = port;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getPort() {
        return this.port;
    }

    public final int getTimeout() {
        return this.timeout;
    }

    public final String getDiscoveryUrl() {
        return this.discoveryUrl;
    }
}
