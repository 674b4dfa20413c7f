package app.auth.channel;

import app.p2p.P2PChannel;

/**
 * Channel for pin change request.
 *
 */

public interface ChangePinManager extends P2PChannel {
}
