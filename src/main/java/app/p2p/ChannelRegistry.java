/*
 * Abstract base that stores P2P channels by id in a synchronized map. Lookup, registration and
 * removal go straight to that map, so registering an existing id replaces the earlier channel.
 */
package app.p2p;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ChannelRegistry implements ChannelRegistry2 {

    public final Map<String, P2PChannel> channelMap =
            Collections.synchronizedMap(new HashMap<String, P2PChannel>());

    @Override
    public P2PChannel getChannel(@NonNull final String id) {
        return channelMap.get(id);
    }

    @Override
    public void registerChannel(@NonNull final String id, final P2PChannel channel) {
        channelMap.put(id, channel);
    }

    @Override
    public void unRegisterChannel(@NonNull final String id) {
        channelMap.remove(id);
    }
}
