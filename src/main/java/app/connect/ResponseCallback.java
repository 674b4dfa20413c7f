package app.connect;

/**
 * The range of a match in a search suggestion, and the span flags to mark it with.
 */
class ResponseCallback {

    private final int start;
    private final int end;
    private final int flags;

    /**
     * Values are kept as given; nothing checks that start is not after end.
     */
    ResponseCallback(int start, int end, int flags) {
        this.start = start;
        this.end = end;
        this.flags = flags;
    }

    int getStart() {
        return start;
    }

    int getEnd() {
        return end;
    }

    int getFlags() {
        return flags;
    }
}
