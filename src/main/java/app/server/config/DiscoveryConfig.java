package app.server.config;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds discovery settings; the URL is checked for null at construction, while the retry count
 * and interval are stored unchecked, so zero or negative values pass through as given.
 */
public final class DiscoveryConfig {

    public final boolean allowUnpinning;
    public final int discoveryInterval;
    public final int retryCount;
    public final String discoveryUrl;

    public DiscoveryConfig(String localDiscoveryUrl, int retryCount, int discoveryInterval, boolean allowUnpinning) {
        Intrinsics.checkParameterIsNotNull(localDiscoveryUrl, "localDiscoveryUrl");
        this.discoveryUrl = localDiscoveryUrl;
        this.retryCount = retryCount;
        this.discoveryInterval = discoveryInterval;
        this.allowUnpinning = allowUnpinning;
    }

    public final boolean isAllowUnpinning() {
        return this.allowUnpinning;
    }

    public final int getDiscoveryInterval() {
        return this.discoveryInterval;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final String getDiscoveryUrl() {
        return this.discoveryUrl;
    }
}
