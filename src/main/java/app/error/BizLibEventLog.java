package app.error;

/**
 * Where the business layer reports notable events (a failed migration step, a cleared cache).
 */
public interface BizLibEventLog {

    void log(String message);

    void logEvent(String message);

    /** A sample file that failed validation: the message type and length where the scan stopped. */
    default void logCorruptedSample(String fileName, String fileType, short previousMessageType, short messageType,
                                    int messageLength) {
        // For example: "Corrupted sample s1 (raw): message type 5, length 120, after message type
        // 4". The short values print as decimals.
        logEvent("Corrupted sample " + fileName + " (" + fileType + "): message type " + messageType + ", length "
                + messageLength + ", after message type " + previousMessageType);
    }
}
