package d.a.i.net;

import com.lanrilor.net.BaseHMACHeader;
import com.lanrilor.net.BaseMessage;

import app.util2.Logger2;

/**
 * Sends a message signed with the given HMAC header and hands the console's answer to the handler;
 * runs on a network queue.
 */
public class SignedMessageTask implements Runnable {
    public final BaseMessage message;
    public final ResponseHandler handler;
    public final BaseHMACHeader header;

    public SignedMessageTask(BaseMessage message, ResponseHandler handler, BaseHMACHeader header) {
        this.message = message;
        this.handler = handler;
        this.header = header;
    }

    @Override
    public void run() {
        message.setHMACHeader(header);
        try {
            message.send();
        } catch (Exception e) {
            Logger2.error("SignedMessageTask", "request not sent", e);
            // A failed send is only logged; the handler is not called.
            return;
        }
        if (message.getResponseStatusCode() == 200) {
            // Only a 200 reaches the handler; every other status, other 2xx included, is logged
            // and dropped.
            handler.matches(message.getServerResponse());
        } else {
            Logger2.error("SignedMessageTask", "request failed with status " + message.getResponseStatusCode());
        }
    }
}
