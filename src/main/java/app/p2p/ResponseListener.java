/*
 * Callback for each peer response to a P2P request, carrying the channel, the data and the
 * protocol version.
 */
package app.p2p;

import android.content.ComponentName;
import android.os.Bundle;

public interface ResponseListener {
    void onDataResponse(ComponentName from, P2PChannel channel, Bundle data, int version);
}
