package app.galdanex;

import app.message.Message2;

import java.util.List;

/**
 * ListMessage is a message created with a list of strings; the list is not stored
 */
public class ListMessage extends Message2 {

    /**
     * The payload argument is dropped and only the header fields reach Message2.
     */
    public ListMessage(int messageType, String messageuuid, String originuuid, List<String> payload) {
        super(messageType, messageuuid, originuuid);
    }
}
