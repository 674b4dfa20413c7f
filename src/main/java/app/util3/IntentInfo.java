package app.util3;

/**
 * A broadcast action kept in the open database: the action, when it was seen and its data.
 * Ordered by time, oldest first.
 */
public class IntentInfo implements Comparable<IntentInfo> {
    private final String action;
    private final Long time;
    private final String data;

    public IntentInfo(String action, Long time, String data) {
        this.action = action;
        this.time = time;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Long getTime() {
        return time;
    }

    public String getData() {
        return data;
    }

    @Override
    public int compareTo(IntentInfo other) {
        // A null time counts as 0, so it sorts before any positive time and two null times compare
        // equal.
        long mine = time != null ? time : 0L;
        long theirs = other.time != null ? other.time : 0L;
        // Long.compare avoids the overflow that subtracting two longs could give.
        return Long.compare(mine, theirs);
    }
}
