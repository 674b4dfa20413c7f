package app.galdanex;

import app.message.Message;

/**
 * BoolMessage is a message created with a boolean; the boolean is not stored
 */
public class BoolMessage extends Message {

    /**
     * The payload argument is dropped and only the header fields reach Message.
     */
    public BoolMessage(int messageType, String messageuuid, String originuuid, boolean payload) {
        super(messageType, messageuuid, originuuid);
    }
}
