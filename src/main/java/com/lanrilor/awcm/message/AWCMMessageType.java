package com.lanrilor.awcm.message;

/**
 * Enumeration of all possible AWCMMessageType enums.
 *
 */
public enum AWCMMessageType
{
    /**
     * The codes are fixed integers independent of ordinal, so constants can be reordered but the
     * numbers must stay stable; UNKNOWN uses -1 so it never collides with a real code.
     */
    UNKNOWN(-1),
    REACH(0),
    IDLE(1),
    QUERY(2),
    PUSH(3),
    FAILURE(4),
    DELIVERYACK(5),
    SHUTDOWN(6),
    CHANNELRELAY(7),
    ENVELOPE(8),
    TRANSFER_OUT(9),
    TRANSFER_IN(10),
    SEND_INVITE(11),
    RECV_INVITE(12),
    LOCAL_REACH(13),
    LIVE_NODE(14),
    FETCH_LOCAL_STREAM(15),
    APP_BROADCAST(16);

    /**
     * Integer representation of each particular AWCMMessageType implementation instance.
     */
    final public int type;

    /**
     * AWCMMessageType constructor.
     * @param type - Integer representation of each particular enum instance.
     */
    AWCMMessageType(final int type)
    {
        this.type = type;
    }
}
