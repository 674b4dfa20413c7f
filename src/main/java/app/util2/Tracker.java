package app.util2;

/**
 * Marks where a traced section of the crypto code begins and ends, in the agent's log.
 */
public final class Tracker {

    private Tracker() {
    }

    /**
     * Neither call keeps state here; pairing begin with end is up to the caller.
     */
    public static void begin(String section) {
        Logger2.entry(section);
    }

    public static void end(String section) {
        Logger2.exit(section);
    }
}
