package app.p2p;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Methods to register/unregister channels by id
 *
 */
public interface ChannelRegistry2 {
    /**
     * Register a {@link P2PChannel} under the given id
     *
     * @param channelId The id used to lookup this object in the registry. See
     *                  {@link app.p2p.DataChannel#getId()}
     * @param channel   The object to be registered
     */
    void registerChannel(@NonNull String channelId, P2PChannel channel);


    /**
     * Unregister the {@link P2PChannel} with the given id
     *
     * @param channelId The id used to lookup this object in the registry. See
     *                  {@link app.p2p.DataChannel#getId()}
     */
    void unRegisterChannel(@NonNull String channelId);


    /**
     * Return the registered {@link P2PChannel} with the given id
     */
    @Nullable
    P2PChannel getChannel(@NonNull String channelId);

    /**
     * Starts the service that backs the registry, using the given controller activity name.
     */
    void initService(String controllerActivity);

    /**
     * Whether SSO-dependent channels should be registered; the P2PChannelManager version reads the
     * stored SSO status.
     */
    boolean shouldRegisterForSSO();
}
