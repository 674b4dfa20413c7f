package app.galdanex;

import app.message.Message2;

/**
 * BoolMessage is a message created with a boolean; the boolean is not stored
 */
public class BoolMessage extends Message2 {

    /**
     * The payload argument is dropped and only the header fields reach Message2.
     */
    public BoolMessage(int messageType, String messageuuid, String originuuid, boolean payload) {
        super(messageType, messageuuid, originuuid);
    }
}
