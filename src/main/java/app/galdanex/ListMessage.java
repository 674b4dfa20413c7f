package app.galdanex;

import app.message.Message;

import java.util.List;

/**
 * ListMessage is a message created with a list of strings; the list is not stored
 */
public class ListMessage extends Message {

    /**
     * The payload argument is dropped and only the header fields reach Message.
     */
    public ListMessage(int messageType, String messageuuid, String originuuid, List<String> payload) {
        super(messageType, messageuuid, originuuid);
    }
}
