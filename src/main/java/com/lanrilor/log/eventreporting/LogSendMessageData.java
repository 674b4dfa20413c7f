package com.lanrilor.log.eventreporting;

import com.lanrilor.net.HMACHeader;

/**
 * Where and how the stored events are sent: the console's URL and the HMAC header that signs the
 * request.
 */
public interface LogSendMessageData {

    /**
     * Signs the request that goes to getServerUrl(); the two are used together.
     */
    HMACHeader getHmacHeader();

    String getServerUrl();
}
