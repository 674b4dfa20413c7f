package app.p2p;

import java.util.concurrent.TimeUnit;

/**
 * Timeout configuration for P2P channels.
 *
 */
public interface ChannelConfig {
    /**
     * Returns the timeout value for the P2P channel
     *
     * @param channelId
     */
    int getTimeout(String channelId);

    /**
     * Returns the time unit for the P2P channel being used
     *
     * @param channelId
     * @return milliseconds
     */
    TimeUnit getTimeUnit(String channelId);

    /**
     * Gets the number of retries to be made if the channel doesn't respond on the first attempt
     *
     * @param key
     */
    int getRetryCount(String key);

    /**
     * Set by ResponseCollector while expected responses are outstanding, to choose fallback
     * timeouts.
     */
    void setFallback(boolean inFallback);
}
